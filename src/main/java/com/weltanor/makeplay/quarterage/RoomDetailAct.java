/*
 * Shows the rooms occupied at one hotel on one date as a list, and lets the user step the date,
 * pick it from a dialog, open a room for editing or add a new entry. The hotel name, hotel id and
 * starting date arrive as intent extras. fillData copies the date into livingDate and tv_date,
 * then getData posts crew, user, date and hotel to the server. The response replaces livingList
 * and, when non-empty, roomTypeList, and onFinished hands livingList to the adapter. Each date
 * change clears livingList before reloading, and both launch paths pass roomTypeList to
 * PersonDetailAct, filled with six built-in types if the server gave none.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.RoomDetailBean;
import com.weltanor.makeplay.bean.eventbus.RoomDetailEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.DateUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class RoomDetailAct extends BaseAcitvity implements XListView.IXListViewListener {

    /**
     * Holds the rows on screen; getData may swap in the server's list object, and onFinished then
     * hands that same object to the adapter, so clear() here empties what the adapter last
     * received.
     */
    private List<RoomDetailBean.livingM> livingList = new ArrayList<>();
    /**
     * Room types passed to PersonDetailAct; it stays empty until the server returns a non-empty
     * list or a click fills it with the built-in fallback.
     */
    private List<RoomDetailBean.roomTypeM> roomTypeList = new ArrayList<>();
    private String hotelId;
    private String hotelName;
    private XListView lv_room_detail;
    private MyListAdapter myListAdapter;
    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_date;
    /**
     * Sent as livingDate in every request; each path that changes the date sets it together with
     * tv_date's text.
     */
    private String livingDate;
    private LinearLayout ll_left;
    private LinearLayout ll_right;
    private LinearLayout ll_add;
    private LinearLayout ll_date;
    /**
     * Created on the first tap of ll_date and reused afterwards, so its starting date is whatever
     * tv_date showed at that first tap.
     */
    private DateDailog hd;
    /**
     * Starts true; checkPermission overwrites it from preferences, where a missing value also
     * yields true.
     */
    private boolean readonly = true;

    @Override
    protected void initView() {
        View view = LayoutInflater.from(RoomDetailAct.this).inflate(R.layout.room_detail_layout, null);
        setContentView(view);
        setCheckTab(this, view);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        lv_room_detail = (XListView) findViewById(R.id.lv_room_detail);
        // getExtras() must be non-null here or this line throws.
        hotelName = getIntent().getExtras().getString("hotelName");
        tv_title.setText(hotelName);

        tv_date = (TextView) findViewById(R.id.tv_date);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one day from the shown date text rather than from livingDate; both
                // are kept equal by every date-changing path.
                String day = DateUtils.getSpecifiedDayBefore(tv_date.getText().toString());
                tv_date.setText(day);
                livingDate = day;
                // Cleared before loading so that, if the response carries no list, the previous
                // date's rooms are not shown again.
                livingList.clear();
                getData();
            }
        });
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String day = DateUtils.getSpecifiedDayAfter(tv_date.getText().toString());
                tv_date.setText(day);
                livingDate = day;
                livingList.clear();
                getData();
            }
        });

        lv_room_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions run one past the data, so position 1 maps to livingList index 0;
                // any position outside the list, such as 0, is ignored.
                int pos = position - 1;
                if (pos < 0 || pos >= livingList.size()) {
                    return;
                }
                // When the server sent no room types, six built-in names are added once; later
                // clicks reuse them because the list is then non-empty.
                if (roomTypeList.size() <= 0) {
                    String roomTypeArr[] = {"单间","标间","大床房","三人间","套间","商务间"};
                    for (int i = 0; i < roomTypeArr.length; i++) {
                        RoomDetailBean detail = new RoomDetailBean();
                        RoomDetailBean.roomTypeM roomTypeM = detail.new roomTypeM();
                        roomTypeM.roomType = roomTypeArr[i];
                        roomTypeList.add(roomTypeM);
                    }
                }

                Intent intent = new Intent(RoomDetailAct.this, PersonDetailAct.class);
                // "up" opens an existing room; string concatenation turns a null roomNo, roomType
                // or roomPrice into the text "null".
                intent.putExtra("action", "up");
                intent.putExtra("hotelId", hotelId);
                intent.putExtra("hotelName", hotelName);
                intent.putExtra("date", tv_date.getText().toString());
                intent.putExtra("roomNo", ""+livingList.get(pos).roomNo);
                intent.putExtra("roomType",""+livingList.get(pos).roomType);
                intent.putExtra("roomPrice",""+livingList.get(pos).roomPrice);
                // Passed as Serializable, so the list and its elements must be serializable when
                // the intent is sent.
                intent.putExtra("roomTypeList", (Serializable) roomTypeList);
                startActivity(intent);
            }
        });
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same fallback as the item click, so whichever path runs first fills the list and
                // the other skips it.
                if (roomTypeList.size() <= 0) {
                    String roomTypeArr[] = {"单间","标间","大床房","三人间","套间","商务间"};
                    for (int i = 0; i < roomTypeArr.length; i++) {
                        RoomDetailBean detail = new RoomDetailBean();
                        RoomDetailBean.roomTypeM roomTypeM = detail.new roomTypeM();
                        roomTypeM.roomType = roomTypeArr[i];
                        roomTypeList.add(roomTypeM);
                    }
                }
                Intent intent = new Intent(RoomDetailAct.this, PersonDetailAct.class);
                // "add" opens an empty form for this hotel and the shown date, with no room
                // fields.
                intent.putExtra("action", "add");
                intent.putExtra("roomTypeList", (Serializable) roomTypeList);
                intent.putExtra("hotelId", hotelId);
                intent.putExtra("hotelName", hotelName);
                intent.putExtra("date", tv_date.getText().toString());
                startActivity(intent);
            }
        });
        // Both pull gestures are switched off here; reloads come from date changes, events and
        // fillData.
        lv_room_detail.setPullRefreshEnable(false);
        lv_room_detail.setPullLoadEnable(false);
        lv_room_detail.setXListViewListener(this);

        ll_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hd == null) {
                    hd = new DateDailog(RoomDetailAct.this, tv_date.getText().toString(), true, false);
                    hd.setListener(new DateDailog.DateDailogListener() {

                        @Override
                        public void onConfirm(String content) {
                            // The dialog is dismissed before reloading; the confirmed text becomes
                            // both the shown date and livingDate.
                            hd.dismiss();
                            tv_date.setText(content);
                            livingDate = content;
                            livingList.clear();
                            getData();
                        }

                        @Override
                        public void onClear() {
                            // Clearing only closes the dialog and leaves the current date and list
                            // unchanged.
                            hd.dismiss();
                        }
                    });
                }
                hd.show();
            }
        });

    }

    @Override
    protected void fillData() {
        // Uses tv_date, so the views found in initView must already exist.
        livingDate = getIntent().getExtras().getString("date");
        hotelId = getIntent().getExtras().getString("hotelId");
        tv_date.setText(livingDate);
        // Runs before the first load so the add button is hidden from the start for read-only
        // users.
        checkPermission();
        getData();
    }

    @Override
    public void onRefresh() {
        // Reloads without clearing, so if the response lacks a list the current rows stay.
        getData();
    }

    /**
     * 获取宾馆入住信息列表
     */
    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.obtainCheckInHotelInfoList);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("livingDate", livingDate);
        params.addBodyParameter("hotelId", hotelId);

        // myonError and onCancelled do nothing; the list is updated only in onFinished.
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable throwable, boolean b) {

            }

            @Override
            public void myonSuccess(String result) {
                BaseBean baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<RoomDetailBean>>() {
                }.getType());
                if (baseBean != null && baseBean.success) {
                    // A null list keeps the current livingList, which the date-change paths have
                    // already cleared.
                    if (((RoomDetailBean) baseBean.data).livingList != null) {
                        livingList = ((RoomDetailBean) baseBean.data).livingList;
                    }
                    // A missing or empty room type list keeps the previous one, so the built-in
                    // fallback survives later loads.
                    if (((RoomDetailBean) baseBean.data).roomTypeList != null && ((RoomDetailBean) baseBean.data).roomTypeList.size() > 0) {
                        roomTypeList = ((RoomDetailBean) baseBean.data).roomTypeList;
                    }
                } else if (baseBean != null) {
                    // A response with success false shows the server's message; a null parse
                    // result shows nothing.
                    MyToastUtil.showToast(RoomDetailAct.this, baseBean.message);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the list state is
                // reset and the adapter refreshed on every outcome.
                lv_room_detail.stopRefresh();
                lv_room_detail.stopLoadMore();
                lv_room_detail.setRefreshTime("刚刚");

                // An empty list puts a no-rooms message in the footer; otherwise the footer text
                // is blanked and load-more stays off.
                if (livingList.size() <= 0) {
                    lv_room_detail.stopLoadMore("暂无房间信息");
                } else {
                    lv_room_detail.stopLoadMore("");
                    lv_room_detail.setPullLoadEnable(false);
                }

                // The adapter is built on the first finished request; later loads pass it the
                // current list because getData may have replaced the livingList object.
                if (myListAdapter == null) {
                    myListAdapter = new MyListAdapter(RoomDetailAct.this, livingList);
                    lv_room_detail.setAdapter(myListAdapter);
                } else {
                    myListAdapter.setLists(livingList);
                }
            }

        });

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Caches the four text views of one row so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tv_room_num, tv_room_type, tv_money, tv_name;
    }

    /**
     * Renders each livingM row as room number, type, price and occupant name.
     */
    private class MyListAdapter extends MyBaseAdapter<RoomDetailBean.livingM> {


        public MyListAdapter(Context context, List<RoomDetailBean.livingM> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RoomDetailAct.ViewHolder holder = null;
            // A recycled row carries its ViewHolder as its tag; a new row is inflated and tagged
            // once.
            if (convertView != null) {
                holder = (RoomDetailAct.ViewHolder) convertView.getTag();
            } else {
                holder = new RoomDetailAct.ViewHolder();
                convertView = View.inflate(context, R.layout.room_detail_item, null);
                holder.tv_room_num = (TextView) convertView.findViewById(R.id.tv_room_num);
                holder.tv_room_type = (TextView) convertView.findViewById(R.id.tv_room_type);
                holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }
            holder.tv_room_num.setText(lists.get(position).roomNo);
            holder.tv_room_type.setText(lists.get(position).roomType);
            holder.tv_money.setText(lists.get(position).roomPrice);
            // Only the occupant name gets a fixed label prefix; the other three fields are set as
            // they arrive.
            holder.tv_name.setText("入住人名："+lists.get(position).peopleName);

            return convertView;
        }
    }


    /**
     * Whenever a RoomDetailEvent reaches this method, the list for the current livingDate is
     * fetched again without clearing.
     */
    public void onEventMainThread(RoomDetailEvent event) {
        getData();
    }

    private void checkPermission() {
        // Only the add button is hidden for read-only users; the item click that opens
        // PersonDetailAct stays active.
        readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);
        //判断改职务是否有该权限
        if (readonly) {
            ll_add.setVisibility(View.GONE);
        }
    }
}
