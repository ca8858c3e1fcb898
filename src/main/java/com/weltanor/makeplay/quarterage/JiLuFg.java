/*
 * Shows a paged list of lodging records fetched by POST and filtered by name, check-in and
 * check-out dates, and, when a JiLUEvent arrives, also by sex, role, hotel and room. The filter
 * values live in string fields that getData reads on every call. Confirm, pull-to-refresh,
 * load-more and onEventMainThread each set pageNo and then call getData. Its success callback
 * fills logByNameList and pageCount, and onFinished stops the list indicators, switches load-more
 * on or off and creates or refreshes the adapter. The two date fields share one picker dialog, and
 * getDateType tells it which field to write.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.JiLuBean;
import com.weltanor.makeplay.bean.eventbus.JiLUEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 住宿记录
 */

public class JiLuFg extends BaseFragment implements XListView.IXListViewListener{
    private View mView;
    private XListView lv_per;
    private MyListAdapter myListAdapter;


    private EditText     et_sreach     ;
    private TextView     tv_year_month ;
    private TextView     tv_year_month1;
    private TextView     tv_confirm    ;
    private TextView     tv_clear      ;

    /**
     * Built on the first pick and reused for both date fields; its listener reads getDateType when
     * a date is confirmed, so getDateType must be set before the dialog is shown.
     */
    private DateDailog dateDailog;
    private int getDateType = 0;//0是默认值，1是开始日期，2是结束日期



    /**
     * Rows backing the adapter: replaced by the response list on page 1, appended to on later
     * pages, then handed to the adapter in onFinished.
     */
    private List<JiLuBean.LogByNameListBean> logByNameList = new ArrayList<>();
    /**
     * Filter values read by getData; an empty string means the parameter is left out of the
     * request.
     */
    private String checkInDate="";
    private String checkOutDate="";
    private String peopleName="";
    private String sex="";
    private String roleName="";
    private String hotelName="";
    private String roomNo="";

    private int pagesize = 10;
    /**
     * 1-based page to request next; onLoadMore raises it before the request and myonError lowers
     * it again if that request fails.
     */
    private int pageNo=1;


    /**
     * Page total from the last successful response; onFinished compares pageNo against it to
     * decide whether load-more stays enabled.
     */
    private int  pageCount=0;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fg_person_record, null);

        return mView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound and listeners attached before fillData, so the first response already
        // has a list view and listener to update.
        lv_per = (XListView) view.findViewById(R.id.lv_per);
        et_sreach      = (EditText) view.findViewById(R.id.et_sreach) ;
        tv_year_month = (TextView) view.findViewById(R.id.tv_s_date) ;
        tv_year_month1 = (TextView) view.findViewById(R.id.tv_e_date) ;
        tv_confirm     = (TextView) view.findViewById(R.id.tv_confirm) ;
        tv_clear       = (TextView) view.findViewById(R.id.tv_clear) ;
        setListener();
        fillData();

    }

    /**
     * Passes the current filter values as extras, so the search screen opens showing the active
     * filters.
     */
    public void  searchJ(){
        Intent intent  = new Intent(getActivity(),SearchJiLuActAct.class);
        intent.putExtra("checkInDate",checkInDate);
        intent.putExtra("checkOutDate",checkOutDate);
        intent.putExtra("sex",sex);
        intent.putExtra("peopleName",peopleName);
        intent.putExtra("roleName",roleName);
        intent.putExtra("hotelName",hotelName);
        intent.putExtra("roomNo",roomNo);
        startActivity(intent);
    }
    private void setListener() {
        tv_year_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the start field as the target before opening the picker, so onConfirm
                // writes to tv_year_month.
                getDateType = 1;
                String startDate = tv_year_month.getText().toString();
                pickDate(startDate);
            }
        });

        tv_year_month1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDateType = 2;
                String endDate = tv_year_month1.getText().toString();
                pickDate(endDate);
            }
        });
        // Clearing only empties the two date views; checkInDate and checkOutDate keep their values
        // until Confirm copies the views again.
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_year_month.setText("");
                tv_year_month1.setText("");
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm takes the name box and the two dates as filters, restarts from page 1 and
                // empties the shown list before requesting again.
                pageNo = 1;
                logByNameList.clear();
                peopleName = et_sreach.getText().toString();
                checkInDate = tv_year_month.getText().toString();
                checkOutDate = tv_year_month1.getText().toString();
                getData();
            }
        });
        // Pull-to-refresh starts enabled, but load-more stays off until onFinished learns there is
        // another page.
        lv_per.setXListViewListener(this);
        lv_per.setPullLoadEnable(false);
        lv_per.setPullRefreshEnable(true);

    }
    private void fillData() {

        getData();
    }

    @Override
    public void onRefresh() {
        // Keeps every filter and requests page 1 again; the success callback replaces the list
        // instead of appending to it.
        pageNo = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Example: on page 2, load-more requests page 3; if that request fails, myonError sets
        // pageNo back to 2, so the next attempt asks for page 3 again.
        pageNo++;
        getData();
    }

    /**
     * Row views cached in each convertView's tag, so recycled rows skip the findViewById calls.
     */
    static class ViewHolder {
        TextView tv_day;
        TextView tv_year_month;
        TextView tv_name;
        TextView tv_sex;
        TextView tv_post;
        TextView tv_hotel_info;
        ImageView iv_inouts;
    }

    private class MyListAdapter extends MyBaseAdapter<JiLuBean.LogByNameListBean> {

        public MyListAdapter(Context context,
                             List<JiLuBean.LogByNameListBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context,R.layout.fg_person_record_item,null);
                holder.tv_day  = (TextView) convertView.findViewById(R.id.tv_day);
                holder.tv_year_month   = (TextView) convertView.findViewById(R.id.tv_year_month);
                holder.tv_name     = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_sex  = (TextView) convertView.findViewById(R.id.tv_sex);
                holder.tv_post  = (TextView) convertView.findViewById(R.id.tv_post);
                holder.tv_hotel_info  = (TextView) convertView.findViewById(R.id.tv_hotel_info);
                holder.iv_inouts      = (ImageView) convertView.findViewById(R.id.iv_inouts);
                convertView.setTag(holder);
            }
            holder.tv_day.setText(lists.get(position).checkInDate);
            // An empty check-out date is shown as "至今", meaning the guest has not checked out yet.
            if(lists.get(position).checkOutDate.equals("")){
                holder.tv_year_month.setText("至今");
            }else{
                holder.tv_year_month.setText(lists.get(position).checkOutDate);
            }
            holder.tv_name.setText(lists.get(position).peopleName);
            // The constant is placed first, so a null sex compares false: "1" shows 男, "0" shows
            // 女, and any other value leaves the field blank.
            if("1".equals(lists.get(position).sex)) {
                holder.tv_sex.setText("男");
            }else if("0".equals(lists.get(position).sex)) {
                holder.tv_sex.setText("女");
            } else{
                holder.tv_sex.setText("");
            }
            holder.tv_post.setText(lists.get(position).roleName);

            // The room type is added in parentheses only when it is non-empty; for example hotel
            // "A", room "101" and type "单间" give "A-101(单间)", while a blank type gives "A-101".
            if(!TextUtils.isEmpty(lists.get(position).roomType)) {
                holder.tv_hotel_info.setText(lists.get(position).hotelName + "-" + lists.get(position).roomNo + "(" + lists.get(position).roomType + ")");
            }else{
                holder.tv_hotel_info.setText(lists.get(position).hotelName + "-" + lists.get(position).roomNo  );
            }


            return convertView;
        }
    }
    /**
     * 选择日期
     */
    private void pickDate(String timeStr) {
        // The dialog is created only once, so timeStr reaches it only on the first call.
        if (dateDailog == null) {
            dateDailog = new DateDailog(getActivity(), timeStr, true, true);
            dateDailog.setListener(new DateDailog.DateDailogListener() {
                @Override
                public void onConfirm(String dateStr) {
                    dateDailog.dismiss();
                    if (getDateType == 1) {
                        tv_year_month.setText(dateStr);
                    } else if (getDateType == 2) {
                        tv_year_month1.setText(dateStr);
                    }
                    String startDate = tv_year_month.getText().toString();
                    String endDate = tv_year_month1.getText().toString();
                    // The dates are compared as strings, which gives date order only when both
                    // sides use the same zero-padded width; a positive result means the start
                    // sorts after the end.
                    int temp = startDate.compareTo(endDate);
                    //开始日期晚于结束日期时清空刚选择的日期
                    if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && temp > 0) {
                        MyToastUtil.showToast(getActivity(), "开始日期需小于等于结束日期");
                        // Only the date just picked is cleared, and the other field keeps its
                        // value.
                        if (getDateType == 1) {
                            tv_year_month.setText("");
                        } else if (getDateType == 2) {
                            tv_year_month1.setText("");
                        }
                    }
                }

                @Override
                public void onClear() {
                    dateDailog.dismiss();

                    // Clear in the dialog empties only the field that getDateType points to.
                    if (getDateType == 1) {
                        tv_year_month.setText("");
                    } else if (getDateType == 2) {
                        tv_year_month1.setText("");
                    }
                }
            });
        }

        dateDailog.show();
    }

    public void onEventMainThread(JiLUEvent evt) {
        // The event replaces all seven filters and restarts at page 1; the old rows stay on screen
        // until a page-1 success replaces them.
        pageNo = 1;
        checkInDate = evt.checkInDate;
        checkOutDate = evt.checkOutDate;
        sex = evt.sex;
        peopleName = evt.peopleName;
        roleName = evt.roleName;
        roomNo = evt.roomNo;
        hotelName = evt.hotelName;
        getData();
    }
    private void getData(){
        RequestParams params = new RequestParams(AppRequestUrl.obtainLogInfoByPeopleAndDate);
        // Crew and user ids come from inherited fields and are sent on every request, whatever the
        // filters.
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        // Each filter is added only when non-empty, so the server receives just the active
        // conditions.
        if(!TextUtils.isEmpty(checkInDate)) {
            params.addBodyParameter("checkInDate", checkInDate);
        }
        if(!TextUtils.isEmpty(checkOutDate)) {
            params.addBodyParameter("checkOutDate", checkOutDate);
        }

        if(!TextUtils.isEmpty(peopleName)) {
            params.addBodyParameter("peopleName", peopleName);
        }
        if(!TextUtils.isEmpty(sex)) {
            params.addBodyParameter("sex", sex);
        }
        if(!TextUtils.isEmpty(roleName)) {
            params.addBodyParameter("roleName", roleName);
        }
        if(!TextUtils.isEmpty(hotelName)) {
            params.addBodyParameter("hotelName", hotelName);
        }
        if(!TextUtils.isEmpty(roomNo)) {
            params.addBodyParameter("roomNo", roomNo);
        }
        params.addBodyParameter("pageNo", pageNo+"");
        // The page size is sent as the literal "10", not taken from a field.
        params.addBodyParameter("pageSize", "10");

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String s) {
                Log.e("xxx","住宿记录---"+s);

                TypeToken<BaseBean<JiLuBean>> type = new TypeToken<BaseBean<JiLuBean>>() {
                };
                // The response is parsed into BaseBean<JiLuBean>; a null result skips both the
                // list update and the toast, and onFinished still runs.
                BaseBean<JiLuBean> bean = MyGson.getInstance().fromJson(s, type.getType());
                if(bean!=null&&bean.success){//连接成功
                    // pageCount is updated even when the returned list is empty.
                    pageCount = bean.data.pageCount;
                    // An empty or missing result list keeps the rows shown, except on page 1,
                    // where it empties the list.
                    if(bean.data.logInfoList!=null&& bean.data.logInfoList.size()>0) {
                        if(pageNo==1){
                            // This assigns a new list object, so the adapter must be given it
                            // again, which onFinished does through setLists.
                            logByNameList = bean.data.logInfoList;
                        }else{
                            logByNameList.addAll(bean.data.logInfoList);
                        }

                    } else if(pageNo==1){
                        logByNameList = new ArrayList<>();
                    }

                }else if(bean!=null){
                    MyToastUtil.showToast(getActivity(),bean.message);
                }

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Rolling back keeps a failed load-more from skipping a page; page 1 stays at 1.
                if(pageNo>1){
                    pageNo--;
                }
                MyToastUtil.showToast(getActivity(),"加载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the spinners always stop and the load-more
                // state is worked out from whatever rows are now held.
                lv_per.stopRefresh();
                lv_per.stopLoadMore();
                lv_per.setRefreshTime("刚刚");
                // With no rows, the footer shows the empty-state text instead of a load-more
                // prompt.
                if (logByNameList == null || logByNameList.size() <= 0) {
                    lv_per.stopLoadMore("暂无住宿记录信息");
                } else {
                    // Example: pageNo 3 and pageCount 3 turn load-more off; pageNo 2 and pageCount
                    // 3 leave it on.
                    if(pageNo>=pageCount) {//已是最后一页，不再显示加载更多
                        lv_per.stopLoadMore("");
                        lv_per.setPullRefreshEnable(true);
                        lv_per.setPullLoadEnable(false);
                    } else {
                        lv_per.stopLoadMore("");
                        lv_per.setPullRefreshEnable(true);
                        lv_per.setPullLoadEnable(true);
                    }
                }

                // The adapter is created on the first finished request; later calls pass the
                // current list object, which may have been replaced on page 1.
                if (myListAdapter == null) {
                    myListAdapter = new MyListAdapter(getActivity(), logByNameList);
                    lv_per.setAdapter(myListAdapter);
                } else {
                    myListAdapter.setLists(logByNameList);
                }

            }
        });
    }
}
