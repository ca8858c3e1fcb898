/*
 * Lists the check-in records of one room and lets the user change a record's check-in or check-out
 * date, then saves that one record. initView reads roomId and hotelId from the Intent and a
 * readonly flag from preferences, and fillData calls getCheckInDetail, whose response rebuilds the
 * ListView adapter. Tapping a date opens DateDailog, writes the chosen date into the list item and
 * calls isNullsubmit, which serializes the record to JSON and hands it to queryAlreadyStay. That
 * check either asks the user to confirm conflicts or goes straight to doSubmit, which reloads the
 * list and posts four EventBus events so that subscribing screens can refresh.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.AlreadyStayBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.ConflictBean;
import com.weltanor.makeplay.bean.ParamBean;
import com.weltanor.makeplay.bean.RoomPersonnelBean;
import com.weltanor.makeplay.bean.eventbus.JiLUEvent;
import com.weltanor.makeplay.bean.eventbus.RiBaoEvent;
import com.weltanor.makeplay.bean.eventbus.RoomInfoEvent;
import com.weltanor.makeplay.bean.eventbus.RoomPersonnelEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 酒店住宿记录页面
 */
public class CheckInRecordAct extends BaseAcitvity implements View.OnClickListener {


    private RelativeLayout rl_back;
    private TextView tv_title;
    private ListView lv_checkInRecord;
    /**
     * Both ids come from the launching Intent in initView. roomId selects the list to load, and
     * both ids are posted with the conflict check and the save.
     */
    private String roomId;
    private String hotelId;
    /**
     * Holds the JSON built by the latest isNullsubmit call. queryAlreadyStay takes the same string
     * as a parameter of the same name, which hides this field inside that method.
     */
    private String checkInInfoList;
    /**
     * Keeps the conflict dialog from queryAlreadyStay; the failure dialog in doSubmit is a
     * separate local variable.
     */
    private HintDialog hintDialog;
    private LinearLayout ll_noData;
    /**
     * Boxed Boolean set in initView and unboxed in the date click handlers, which read it at the
     * moment of the click.
     */
    private Boolean readonly;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_check_in_record);
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("住宿记录");
        lv_checkInRecord = findViewById(R.id.lv_checkInRecord);
        ll_noData = findViewById(R.id.ll_noData);
        Intent intent = getIntent();
        roomId = intent.getStringExtra("roomId");
        hotelId = intent.getStringExtra("hotelId");
        //获取是否有编写权限
        readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        // getCheckInDetail posts roomId, so initView must have read the Intent extras before this
        // runs.
        getCheckInDetail();
    }

    //获取酒店住宿信息
    private void getCheckInDetail() {
        // Posts the current crew and user with roomId and filterFlag "false", and expects the
        // response to be a BaseBean wrapping a RoomPersonnelBean.
        RequestParams params = new RequestParams(AppRequestUrl.obtainMobileDetailList);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("roomId", roomId);
        params.addBodyParameter("filterFlag", "false");
        Log.e("xxx", "房间入住信息 " + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "房间入住信息结果: " + result);
                BaseBean<RoomPersonnelBean> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<RoomPersonnelBean>>() {
                }.getType());
                // A parse failure or a success of false leaves the current list and its visibility
                // unchanged, and no message is shown.
                if (bean == null || !bean.success) return;
                // Only the first room in the response is read, because the request names a single
                // roomId.
                List<RoomPersonnelBean.RoomListBean.CheckListBean> roomCheckInInfoList = bean.data.roomList.get(0).roomCheckInInfoList;
                // Each load builds a new adapter from the server list, so a reload after a save
                // replaces any edits that were made in place. An empty list swaps the ListView for
                // the no-data layout.
                if (roomCheckInInfoList.size() > 0) {
                    lv_checkInRecord.setVisibility(View.VISIBLE);
                    ll_noData.setVisibility(View.GONE);
                    MyAdapter myAdapter = new MyAdapter(CheckInRecordAct.this, roomCheckInInfoList);
                    lv_checkInRecord.setAdapter(myAdapter);
                } else {
                    lv_checkInRecord.setVisibility(View.GONE);
                    ll_noData.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Binds one row per check-in record and wires both date fields to a picker. A confirmed date
     * is written into the list item and sent at once through isNullsubmit.
     */
    private class MyAdapter extends MyBaseAdapter<RoomPersonnelBean.RoomListBean.CheckListBean> {

        public MyAdapter(Context context, List<RoomPersonnelBean.RoomListBean.CheckListBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the holder stored in its view tag, so findViewById runs only
            // when a row is first inflated.
            MyViewHolder holder = null;
            if (convertView != null) {
                holder = (MyViewHolder) convertView.getTag();
            } else {
                holder = new MyViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_check_in_record_item, null);
                holder.tv_checkInDate = convertView.findViewById(R.id.tv_checkInDate);
                holder.tv_checkOutDate = convertView.findViewById(R.id.tv_checkOutDate);
                holder.tv_peopleName = convertView.findViewById(R.id.tv_peopleName);
                holder.tv_roleName = convertView.findViewById(R.id.tv_roleName);
                convertView.setTag(holder);
            }
            holder.tv_checkInDate.setText(lists.get(position).checkInDate);
            // An empty check-out date means no departure is set and is shown as 至今. The click
            // handlers below turn that text back into null before they seed the picker.
            if (lists.get(position).checkOutDate.equals("")) {
                holder.tv_checkOutDate.setText("至今");
            } else {
                holder.tv_checkOutDate.setText(lists.get(position).checkOutDate);
            }
            holder.tv_peopleName.setText(lists.get(position).peopleName);
            holder.tv_roleName.setText(lists.get(position).roleName);
            // Listeners are set again on every bind, so a recycled row always acts on the position
            // it currently shows.
            final MyViewHolder finalHolder = holder;
            holder.tv_checkInDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In read-only mode a tap only shows a toast, and no dialog opens.
                    if (readonly) {
                        MyToastUtil.showToast(CheckInRecordAct.this, "当前没有编写权限");
                        return;
                    } else {
                        // The picker starts from the text shown in the row, not from the list
                        // item.
                        String ss = finalHolder.tv_checkInDate.getText().toString();
                        if (ss.equals("至今")) {
                            ss = null;
                        }
                        //false是入住时间 true是离店时间
                        final DateDailog dateDailog = new DateDailog(context, ss, true, false);
                        dateDailog.setListener(new DateDailog.DateDailogListener() {
                            @Override
                            public void onConfirm(String date) {
                                // The record in the adapter's list is changed in place, and only
                                // that one record is submitted.
                                RoomPersonnelBean.RoomListBean.CheckListBean bean = lists.get(position);
                                bean.checkInDate = date;
                                isNullsubmit(bean);
                                dateDailog.dismiss();
                            }

                            @Override
                            public void onClear() {
                                dateDailog.dismiss();
                            }
                        });
                        dateDailog.show();
                    }


                }
            });
            holder.tv_checkOutDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This handler mirrors the check-in handler, except that here clearing the
                    // date is allowed.
                    if (readonly) {
                        MyToastUtil.showToast(CheckInRecordAct.this, "当前没有编写权限");
                        return;
                    } else {
                        String ss = finalHolder.tv_checkOutDate.getText().toString();
                        if (ss.equals("至今")) {
                            ss = null;
                        }
                        final DateDailog dateDailog = new DateDailog(context, ss, true, true);
                        dateDailog.setListener(new DateDailog.DateDailogListener() {
                            @Override
                            public void onConfirm(String date) {
                                RoomPersonnelBean.RoomListBean.CheckListBean bean = lists.get(position);
                                bean.checkOutDate = date;
                                isNullsubmit(bean);
                                dateDailog.dismiss();
                            }

                            @Override
                            public void onClear() {
                                RoomPersonnelBean.RoomListBean.CheckListBean bean = lists.get(position);
                                // Clearing stores an empty string. The next load shows it as 至今,
                                // and it makes isNullsubmit build the parameter without a
                                // check-out date.
                                bean.checkOutDate = "";
                                isNullsubmit(bean);
                                dateDailog.dismiss();
                            }
                        });
                        dateDailog.show();
                    }

                }
            });
            return convertView;
        }
    }

    /**
     * Caches the four row TextViews so that a rebound row skips repeated lookups.
     */
    private class MyViewHolder {
        TextView tv_checkInDate;
        TextView tv_checkOutDate;
        TextView tv_peopleName;
        TextView tv_roleName;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    //修改提交数据
    private void isNullsubmit(RoomPersonnelBean.RoomListBean.CheckListBean data) {
        List<ParamBean> paramList = new ArrayList<>();
        Log.e("xxx", data.roomId + "--" + data.checkId + "--" + data.checkInDate + "--" + data.checkOutDate + "--" + data.peopleName + "--" + data.hotelId + "--" + data.sex + "--" + data.remark);
        if (TextUtils.isEmpty(data.checkInDate)) {
            MyToastUtil.showToast(this, "入住日期不能为空");
            return;
        } else {
            // Two ParamBean constructors are used. With no check-out date, the six-argument form
            // leaves it out; otherwise the seven-argument form places checkOutDate right after
            // checkInDate.
            if (TextUtils.isEmpty(data.checkOutDate)) {
                paramList.add(new ParamBean(data.checkId + "", data.checkInDate + "", data.peopleName + "", data.roomId, data.sex + "", data.remark + ""));
            } else {
                paramList.add(new ParamBean(data.checkId + "", data.checkInDate + "", data.checkOutDate, data.peopleName, data.roomId, data.sex + "", data.remark + ""));
            }
            Gson gson = new Gson();
            // Gson writes the list as a JSON array, so the payload is one object inside brackets.
            // It is stored in the field and passed on.
            checkInInfoList = gson.toJson(paramList);
            Log.e("xxx", "保存参数--" + checkInInfoList);
            queryAlreadyStay(checkInInfoList);
        }
    }

    //检测入住人员是否已在其他房间入住
    private void queryAlreadyStay(final String checkInInfoList) {
        RequestParams params = new RequestParams(AppRequestUrl.QUERY_ALREADY_STAY);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("hotelId", hotelId);
        params.addBodyParameter("roomId", roomId);
        params.addBodyParameter("checkInInfoList", checkInInfoList);
        HttpHelper.requestByPost(params, new MyhttpCallback() {


            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "状态---" + result);
                BaseBean<AlreadyStayBean> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<AlreadyStayBean>>() {
                }.getType());
                if (bean == null) return;
                if (bean.success) {
                    if (bean.data.alreadyStayList != null && bean.data.alreadyStayList.size() > 0) {
                        // Builds one line per person. For example, person A in hotel H with rooms
                        // 101 and 102 gives " A 在 H 101102 号房间已入住", and 是否继续？ ends the text. Room
                        // numbers are joined with no separator, and a person in two hotels gets
                        // two phrases on the same line.
                        String content = " ";
                        for (AlreadyStayBean.AlreadyStayListBean alreadyStayListBean : bean.data.alreadyStayList) {
                            content += alreadyStayListBean.peopleName + " 在 ";
                            for (AlreadyStayBean.AlreadyStayListBean.HotelList hotelList : alreadyStayListBean.hotelList) {
                                content += hotelList.hotelName + " ";
                                for (String roomNumber : hotelList.roomList) {
                                    content += roomNumber;
                                }
                                content += " 号房间已入住";
                            }
                            content += "\n";
                        }
                        content += "是否继续？";
                        hintDialog = new HintDialog(CheckInRecordAct.this,
                                "温馨提示",
                                content,
                                "取消",
                                "确定",
                                true, false);
                        // Confirm sends the same payload to doSubmit. Cancel only closes the
                        // dialog, so the edited list item is not saved.
                        hintDialog.setListener(new HintDialog.HintDialogListener() {
                            @Override
                            public void onConfirm(HintDialog dialog) {
                                doSubmit(checkInInfoList);
                                dialog.dismiss();


                            }

                            @Override
                            public void onCancel(HintDialog dialog) {
                                dialog.dismiss();
                            }

                        });
                        hintDialog.show();
                    } else {
                        // No one in the payload is already staying elsewhere, so the save goes
                        // ahead without asking.
                        doSubmit(checkInInfoList);
                    }
                } else {
                    MyToastUtil.showToast(CheckInRecordAct.this, bean.message);
                }
            }

            // Network errors are ignored in this callback: no message appears and doSubmit is not
            // called.
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //入住参数提交
    private void doSubmit(final String paramListStr) {
        // Sends the record JSON to the update endpoint. A reported failure opens a dialog, and the
        // reload and the events follow in onFinished.
        Log.i("xxx", "doSubmit: ---" + paramListStr);
        RequestParams params = new RequestParams(AppRequestUrl.updateOrDeleteCheckInInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("hotelId", hotelId);
        params.addBodyParameter("roomId", roomId);
        params.addBodyParameter("checkInInfoList", paramListStr);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.i("xxx", "doSubmit:结果 ---" + result);
                BaseBean<ConflictBean> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<ConflictBean>>() {
                }.getType());
                // A parse failure shows the dialog with empty text, and a server failure shows the
                // server's message. Both buttons only dismiss the dialog.
                if (bean == null || !bean.success) {
                    HintDialog hintDialog = new HintDialog(CheckInRecordAct.this,
                            "温馨提示",
                            bean != null ? bean.message : "",
                            "取消",
                            "确定",
                            false, false);
                    hintDialog.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(HintDialog dialog) {
                            dialog.dismiss();
                        }

                    });
                    hintDialog.show();
                    return;
                }
                // The payload from isNullsubmit is always a non-empty JSON array, so on this path
                // every success shows the toast.
                if (!TextUtils.isEmpty(paramListStr)) {
                    MyToastUtil.showToast(CheckInRecordAct.this, "修改成功");
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The reload and the four events are placed in onFinished rather than in
                // myonSuccess, so they are not gated by the success check above. The events let
                // subscribing screens refresh their room, daily-report and check-in data.
                getCheckInDetail();
                //更新房情信息数据
                RoomInfoEvent roomInfoEvent = new RoomInfoEvent();
                EventBus.getDefault().post(roomInfoEvent);
                //更改日报中的酒店数据
                RiBaoEvent riBaoEvent = new RiBaoEvent();
                riBaoEvent.actionCode = 0;
                EventBus.getDefault().post(riBaoEvent);
                //更改界面的房间数据
                JiLUEvent jiLUEvent = new JiLUEvent();
                EventBus.getDefault().post(jiLUEvent);
                //酒店入住更改
                RoomPersonnelEvent roomPersonnelEvent = new RoomPersonnelEvent();
                roomPersonnelEvent.actionCode = 4;
                EventBus.getDefault().post(roomPersonnelEvent);
            }
        });
    }
}
