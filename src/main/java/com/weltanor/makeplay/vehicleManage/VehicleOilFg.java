/*
 * Shows a month calendar of vehicle fuel consumption and lets the user page between months and
 * open one day's detail screen. Whenever the displayed month changes, through first display, the
 * arrow buttons, the reload button or a VehicleOilEvent, getData posts that month and the current
 * crew and user ids to the server. The returned records are stored in oliList, and onFinished
 * rebuilds a 42-cell grid with swCalendar. The adapter writes each day's rounded consumption under
 * its day number. The year and month fields, the header text and the grid stay in step only
 * because every path updates them together before loading.
 */
package com.weltanor.makeplay.vehicleManage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.VehicleOilListBean;
import com.weltanor.makeplay.bean.eventbus.VehicleOilEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.MyGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class VehicleOilFg extends BaseFragment {
    private View mView;
    private LinearLayout ll_left;
    private LinearLayout ll_right;
    private TextView tv_date;
    private MyGridView gv_mygridview;

    private int week_m = 0;//每个月的一号为星期几,星期天是0.
    /**
     * Records for the displayed month; the adapter matches each to a cell by the day part of its
     * workDate.
     */
    private List<VehicleOilListBean.OilMoneyListBean> oliList = new ArrayList<>();
    private MyGridViewAdapter myGridViewAdapter;
    /**
     * Cell labels for the grid: blank strings for leading and trailing padding, day numbers in
     * between; the same list instance is handed to the adapter.
     */
    private List<String> lits = new ArrayList<>();
    private BaseBean<VehicleOilListBean> ob;

    //状态页
    private LinearLayout ll_content;
    private LinearLayout ll_loading;
    private LinearLayout ll_reload;
    private TextView tv_reload;
    /**
     * Also decides whether a failed request switches to the reload page, which happens only while
     * this is still 0.
     */
    private int loadNum = 0;//用于统计加载次数，
    /**
     * 1-based, as fillData adds 1 to Calendar.MONTH.
     */
    private int month;//月份
    private int year;  // 年份

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setShowPageLaoyout(0) below also looks up tv_reload, which setListener needs later in
        // onViewCreated, so this call must stay ahead of it.
        mView = inflater.inflate(R.layout.fg_vehicle_oil_layout, null);
        loadNum = 0;
        setShowPageLaoyout(0);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
        ll_right = (LinearLayout) view.findViewById(R.id.ll_right);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        gv_mygridview = (MyGridView) view.findViewById(R.id.gv_mygridview);
        setListener();
        fillData();
    }


    private void setListener() {
        //上个月
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned value is split on "-" into year and month, so the header text is
                // the only record of which month is shown before these fields are reset.
                String prodate = CommonUtils.getProOrLastMonth(tv_date.getText().toString(), -1);
                String[] split = prodate.split("-");
                year = Integer.parseInt(split[0]);
                month = Integer.parseInt(split[1]);
                if (month < 10) {
                    tv_date.setText(year + "年" + "0" + month + "月");
                } else {
                    tv_date.setText(year + "年" + month + "月");
                }
                getData();
            }
        });
        //下一个月
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nextdate = CommonUtils.getProOrLastMonth(tv_date.getText().toString(), 1);
                String[] split = nextdate.split("-");
                year = Integer.parseInt(split[0]);
                month = Integer.parseInt(split[1]);
                if (month < 10) {
                    tv_date.setText(year + "年" + "0" + month + "月");
                } else {
                    tv_date.setText(year + "年" + month + "月");
                }
                getData();
            }
        });

        gv_mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Padding cells carry an empty label and open nothing.
                String tv_kemu = ((TextView) view.findViewById(R.id.tv_kemu)).getText().toString();
                if (TextUtils.isEmpty(tv_kemu)) {
                    return;
                }
                // Builds a zero-padded yyyy-MM-dd date, so with month 3 and cell "7" the extra is
                // Y-03-07.
                String date = year + "-";
                if (month < 10) {
                    date += "0" + month + "-";
                } else {
                    date += month + "-";
                }
                if (Integer.parseInt(tv_kemu) < 10) {
                    // Integer 0 plus a String concatenates, giving "0" + day rather than a sum.
                    date += 0 + tv_kemu;
                } else {
                    date += tv_kemu;
                }
                startActivity(new Intent(getActivity(), TotalVehicleDetailAct.class)
                        .putExtra("date", date));
            }
        });

        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the counter lets a failing retry show the reload page again instead of
                // an empty calendar.
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });

    }


    private void fillData() {
        Calendar calendar = Calendar.getInstance();
        month = calendar.get(Calendar.MONTH) + 1;//得到月，因为从0开始的，所以要加1
        year = calendar.get(Calendar.YEAR);//得到年
        if (month < 10) {
            tv_date.setText(year + "年" + "0" + month + "月");
        } else {
            tv_date.setText(year + "年" + month + "月");
        }
        getData();
    }

    /**
     * 刷新日历
     */
    private void swCalendar(int year, int month) {
        // Month is not zero-padded here, so month 3 gives Y-3-01.
        String date = year + "-" + month + "-01";
        String firstday = CommonUtils.getDayOfWeekByDate(date);//每个月的一号是星期几呀
        int days = CommonUtils.getDaysByYearMonth(year, month);//每个月有几天呀
        // If firstday matches none of the seven labels, week_m keeps its value from the previous
        // month.
        if ("周日".equals(firstday)) {
            week_m = 0;
        } else if ("周一".equals(firstday)) {
            week_m = 1;
        } else if ("周二".equals(firstday)) {
            week_m = 2;
        } else if ("周三".equals(firstday)) {
            week_m = 3;
        } else if ("周四".equals(firstday)) {
            week_m = 4;
        } else if ("周五".equals(firstday)) {
            week_m = 5;
        } else if ("周六".equals(firstday)) {
            week_m = 6;
        }
        lits.clear();
        // Leading blanks push day 1 under its weekday column, with Sunday as column 0.
        for (int i = 1; i <= week_m; i++) {//这里只是定位开始的地方从哪里开始
            lits.add("");
        }
        for (int i = 1; i <= days; i++) {//这里是从一号开始的一直到days结束的数据
            lits.add(i + "");
        }
        // The worst case is a 31-day month starting on Saturday: 6 + 31 = 37 cells, leaving 5
        // blanks, so num never goes negative.
        int num = 42 - lits.size();
        for (int i = 1; i <= num; i++) {//补齐到42格，即6行7列
            lits.add("");
        }
        // The adapter is created once; later months reuse it through setLists with the same list.
        if (myGridViewAdapter == null) {
            myGridViewAdapter = new MyGridViewAdapter(getActivity(), lits);
            gv_mygridview.setAdapter(myGridViewAdapter);
        } else {
            myGridViewAdapter.setLists(lits);
        }
    }

    private class MyGridViewAdapter extends MyBaseAdapter<String> {

        public MyGridViewAdapter(Context mContext, List<String> lists) {
            super(mContext, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder holder;
            if (convertView != null) {
                holder = (GridViewHolder) convertView.getTag();
            } else {
                holder = new GridViewHolder();
                convertView = View.inflate(context, R.layout.fg_vehicle_oil_item, null);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_kemu);
                holder.tv_tv1 = (TextView) convertView.findViewById(R.id.tv_tv1);
                convertView.setTag(holder);
            }
            holder.tv_date.setText(lists.get(position));
            // Reset on every bind, because recycled views may still show a previous day's value.
            holder.tv_tv1.setVisibility(View.INVISIBLE);
            String day = "";
            // Pads one-digit days so "7" becomes "07", matching the two-digit day at the end of
            // workDate; padding cells stay "".
            if (lists.get(position).length() == 1) {
                day = "0" + lists.get(position);//每天的值
            } else {
                day = "" + lists.get(position);
            }
            if (oliList != null && oliList.size() > 0) {//判断这一天是否有油耗数据
                for (int i = 0; i < oliList.size(); i++) {
                    // The first record for the day wins; later duplicates are skipped by the
                    // break.
                    if (day.equals(oliList.get(i).workDate.split("-")[2])) {
                        if (!TextUtils.isEmpty(oliList.get(i).consumption)) {
                            // Consumption is shown rounded to a whole number, e.g. "12.6" displays
                            // 13.
                            holder.tv_tv1.setText(Math.round(Double.parseDouble(oliList.get(i).consumption)) + "");
                            holder.tv_tv1.setVisibility(View.VISIBLE);
                        } else {
                            holder.tv_tv1.setVisibility(View.INVISIBLE);
                        }
                        break;
                    }
                }
            }
            return convertView;
        }
    }

    static class GridViewHolder {
        TextView tv_date;
        TextView tv_tv1;
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The arrows stay disabled until onFinished, so a second month change cannot start while a
        // request is running.
        ll_left.setClickable(false);
        ll_right.setClickable(false);
        RequestParams p = new RequestParams(AppRequestUrl.getOilMoneyList);
        p.addBodyParameter("crewId", currentCrewId);
        p.addBodyParameter("userId", currentUserId);//用户id
        if (month < 10) {
            // workMonth is sent zero-padded as yyyy-MM, e.g. Y-03.
            p.addBodyParameter("workMonth", year + "-0" + month);
        } else {
            p.addBodyParameter("workMonth", year + "-" + month);
        }
        HttpHelper.requestByPost(p, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // Any response that reaches here switches to the content page, even when the
                // server reports failure.
                setShowPageLaoyout(1);

                ob = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<VehicleOilListBean>>() {
                }.getType());

                // The old records are cleared first, so a failed or empty response leaves the
                // month blank rather than showing stale values.
                oliList.clear();
                if (ob != null && ob.success) {
                    if (ob.data != null) {
                        if (ob.data.oilMoneyList != null) {
                            // The list reference is replaced, not copied into, so oliList becomes
                            // the parsed response's list.
                            oliList = ob.data.oilMoneyList;
                        }
                    }
                } else if (ob != null) {
                    MyToastUtil.showToast(getActivity(), ob.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                oliList.clear();
                // The reload page appears only for an error on the first load, and only for an
                // HTTP error or one not raised from inside a callback; later failures fall through
                // to an empty calendar.
                if (loadNum == 0 && (ex instanceof HttpException || !isOnCallback)) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onFinished() {
                // This runs after both success and error, so the grid is always rebuilt for the
                // current year and month and the arrows are re-enabled.
                loadNum++;
                //填充数据，第一个参数是哪一年，第二个参数是哪个月
                swCalendar(year, month);
                ll_left.setClickable(true);
                ll_right.setClickable(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * Reloads the currently displayed month when a VehicleOilEvent is delivered to this method.
     */
    public void onEventMainThread(VehicleOilEvent event) {
        getData();
    }


    /**
     * Type 0 shows the loading view, 1 the content and 2 the reload prompt; any other value
     * changes nothing.
     */
    private void setShowPageLaoyout(int type) {
        // The status views are looked up lazily on first use, because initView calls this before
        // onViewCreated runs.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        if (type == 0) {
            //菊花加载圈，正在加载
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            //显示信息内容
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            //加载失败，点击重新加载
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }

    }
}
