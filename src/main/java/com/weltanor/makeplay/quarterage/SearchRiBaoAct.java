/*
 * Lets the user pick hotels and a start and end date, then hands the choice back to the screen
 * that opened it as an EventBus RiBaoEvent. fillData reads the preselected ids and dates from the
 * intent extras and requests the hotel list. When the request ends, those ids are matched against
 * the loaded hotels to seed the ischecked map; row clicks toggle that map and the adapter reads it
 * to draw each row. The finish button joins the checked ids, posts the event with the two date
 * texts, and closes the screen.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.HotelListBean;
import com.weltanor.makeplay.bean.eventbus.RiBaoEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

public class SearchRiBaoAct extends BaseAcitvity implements XListView.IXListViewListener {

    private TextView tv_title;
    private Button bt_finish;
    private XListView lv_sq;
    private RelativeLayout rl_back;
    private MyListAdapter myListAdapter;
    /**
     * Checked state per row index of lists. After the hotel request ends it holds an entry for
     * every index from 0 to lists.size()-1. The adapter and the click handlers unbox get(index),
     * so an index without an entry throws.
     */
    public Map<Integer, Boolean> ischecked = new HashMap<Integer, Boolean>();
    /**
     * Starts empty and is replaced by the server's list only on a successful response that carries
     * a non-null hotelList.
     */
    private List<HotelListBean.HotelModel> lists = new ArrayList<HotelListBean.HotelModel>();
    private LinearLayout ll_delete;
    private TextView tv_s_date, tv_e_date;// 开始日期、结束日期
    private DateDailog dateDailog;
    /**
     * Which date field the shared dialog writes to: 1 for start, 2 for end. It stays 0 until a
     * date field is tapped.
     */
    private int getDateType = 0;

    /**
     * Holds the comma-separated hotel ids from the intent while the list loads, and is rebuilt
     * from the checked rows when finish is pressed.
     */
    private String hotelName = "";
    private String startDate = "", endDate = "";


    @Override
    protected void initView() {
        setContentView(R.layout.search_quarterage_layout);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("搜索");
        bt_finish = (Button) findViewById(R.id.bt_finish);
        lv_sq = (XListView) findViewById(R.id.lv_sq);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        tv_s_date = (TextView) findViewById(R.id.tv_s_date);
        tv_e_date = (TextView) findViewById(R.id.tv_e_date);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_sq.setXListViewListener(this);
        // Pull-to-refresh and load-more are off, so the whole list comes from the single request
        // in getData.
        lv_sq.setPullLoadEnable(false);
        lv_sq.setPullRefreshEnable(false);
        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks indices 0..size-1 of ischecked and appends the id of each checked hotel
                // plus a comma. Before the list has loaded the map is empty, so the result stays
                // an empty string.
                hotelName = "";
                int size = ischecked.size();
                for (int i = 0; i < size; i++) {
                    if (ischecked.get(i)) {
                        hotelName = hotelName + lists.get(i).id + ",";
                    }
                }
                // Drops the trailing comma: checked rows with ids 5 and 9 give "5,9," and then
                // "5,9".
                if (!TextUtils.isEmpty(hotelName)) {
                    hotelName = hotelName.substring(0, hotelName.length() - 1);
                }

                RiBaoEvent event = new RiBaoEvent();
                // The dates are taken from the text fields as shown, so a cleared field is sent as
                // an empty string.
                event.startDate = tv_s_date.getText().toString();
                event.endDate = tv_e_date.getText().toString();
                event.hotelIds = hotelName;
                event.actionCode = 1;
                // The selection leaves this screen only through this event; no activity result is
                // set.
                EventBus.getDefault().post(event);
                finish();
            }
        });

        lv_sq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // Rows with a negative id are ignored; ListView reports -1 for header and footer
                // rows.
                if (arg3 < 0) {
                    return;
                }
                // Shifts by one so that list position 1 maps to index 0 of lists and ischecked,
                // which matches one row ahead of the data rows.
                pos = pos - 1;
                boolean a = !ischecked.get(pos);
                ischecked.put(pos, a);
                // Redraws so that getView picks up the flipped value.
                myListAdapter.notifyDataSetChanged();
            }
        });

        // 开始日期
        tv_s_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before pickDate so the shared dialog's callbacks write to the start field.
                getDateType = 1;
                String date = tv_s_date.getText().toString();
                pickDate(date);
            }
        });
        // 结束日期
        tv_e_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the end field as the target of the next dialog result.
                getDateType = 2;
                String date = tv_e_date.getText().toString();
                pickDate(date);
            }
        });
        // 清除日期
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_s_date.setText("");
                tv_e_date.setText("");
            }
        });
    }

    /**
     * Builds the dialog and its listener only on the first call, seeded with that call's date.
     * Later calls reuse and show the same dialog, and getDateType alone decides which field the
     * result fills.
     */
    private void pickDate(String date) {
        if (dateDailog == null) {
            dateDailog = new DateDailog(SearchRiBaoAct.this, date, true, true);
            dateDailog.setListener(new DateDailog.DateDailogListener() {
                @Override
                public void onConfirm(String date) {
                    dateDailog.dismiss();
                    if (getDateType == 1) {
                        tv_s_date.setText(date);
                    } else if (getDateType == 2) {
                        tv_e_date.setText(date);
                    }

                    // After the picked date is written, the pair is checked. The texts are
                    // compared as strings, which orders dates correctly only when both share a
                    // fixed-width, year-first format.
                    String startTimeStr = tv_s_date.getText().toString();
                    String endTimeStr = tv_e_date.getText().toString();
                    int bResult = startTimeStr.compareTo(endTimeStr);
                    // If both fields are filled and the start sorts after the end, a toast asks
                    // for start on or before end and the field just picked is cleared again. An
                    // empty field skips the check.
                    if (!TextUtils.isEmpty(startTimeStr)
                            && !TextUtils.isEmpty(endTimeStr)
                            && bResult > 0) {
                        MyToastUtil.showToast(SearchRiBaoAct.this, "开始日期需小于等于结束日期");
                        if (getDateType == 1) {
                            tv_s_date.setText("");
                        } else if (getDateType == 2) {
                            tv_e_date.setText("");
                        }
                    }
                }

                @Override
                public void onClear() {
                    dateDailog.dismiss();
                    if (getDateType == 1) {
                        tv_s_date.setText("");
                    } else if (getDateType == 2) {
                        tv_e_date.setText("");
                    }
                }
            });
        }
        dateDailog.show();
    }

    @Override
    protected void fillData() {
        // getExtras() must be non-null. hotelName here is the comma-separated list of hotel ids to
        // preselect, matched later against HotelModel.id.
        hotelName = getIntent().getExtras().getString("hotelName");

        startDate = getIntent().getExtras().getString("startDate");
        endDate = getIntent().getExtras().getString("endDate");

        tv_s_date.setText(startDate);
        tv_e_date.setText(endDate);

        // Row selection only works once this request's onFinished has filled ischecked.
        getData();
    }

    private void getData() {
        // Posts the current crew and user ids, fields not declared in this class, to the hotel
        // list endpoint.
        RequestParams params = new RequestParams(AppRequestUrl.obtainHotelList);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
            }

            @Override
            public void myonSuccess(String responseInfo) {
                BaseBean<HotelListBean> bean = MyGson.getInstance().fromJson(
                        responseInfo, new TypeToken<BaseBean<HotelListBean>>() {
                        }.getType());
                // A failed response with a body shows the server's message. On success, a missing
                // data or hotelList leaves lists unchanged.
                if (bean != null && bean.success) {
                    if (bean.data != null && bean.data.hotelList != null) {
                        lists = bean.data.hotelList;
                    }
                } else if (bean != null) {
                    MyToastUtil.showToast(SearchRiBaoAct.this, bean.message);
                }
            }

            @Override
            public void onFinished() {
                // Builds the row state from whatever lists holds at this point, which is the empty
                // initial list if nothing was loaded.
                if (lists.size() <= 0) {
                    lv_sq.stopLoadMore("暂无数据");
                }

                String[] hotelNames = null;
                if (!TextUtils.isEmpty(hotelName)) {
                    hotelNames = hotelName.split(",");
                }
                // Each index is set to false first, then to true if the hotel's id equals any
                // preselected id. For example, ids [3,5,9] with hotelName "5,9" give {0:false,
                // 1:true, 2:true}.
                for (int i = 0; i < lists.size(); i++) {
                    ischecked.put(i, false);
                    if (hotelNames != null && hotelNames.length > 0) {
                        for (int j = 0; j < hotelNames.length; j++) {
                            if (lists.get(i).id.equals(hotelNames[j])) {
                                ischecked.put(i, true);
                            }
                        }
                    }
                }

                // The adapter is created on the first load; later loads hand it the new list.
                if (myListAdapter == null) {
                    myListAdapter = new MyListAdapter(SearchRiBaoAct.this, lists);
                    lv_sq.setAdapter(myListAdapter);
                } else {
                    myListAdapter.setLists(lists);
                }
            }

            @Override
            public void myonError(Throwable arg0, boolean arg1) {
            }
        });
    }

    /**
     * Draws each hotel row from its name and the ischecked flag for the same position.
     */
    private class MyListAdapter extends MyBaseAdapter<HotelListBean.HotelModel> {

        public MyListAdapter(Context context, List<HotelListBean.HotelModel> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Reuses the ViewHolder stored in a recycled row's tag, or inflates a new row and
            // stores one, so findViewById runs once per row view.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.search_quarterage_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_icon_l = (ImageView) convertView.findViewById(R.id.iv_icon_l);
                convertView.setTag(holder);
            }
            holder.tv_name.setText(lists.get(position).hotelName);
            // Needs an ischecked entry for this position. A checked row shows the selected icon;
            // other rows show the default icon.
            if (ischecked.get(position)) {
                holder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_true));
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.hei_zi));
            } else {
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.hei_zi));
                holder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_default));
            }
            return convertView;
        }
    }

    /**
     * Caches the name text and check icon of one row view.
     */
    static class ViewHolder {
        TextView tv_name;
        ImageView iv_icon_l;
    }

    /**
     * Left empty because both pull actions are disabled in setListener.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

}
