/*
 * Shows a crew's plan summary as a three-level nested list: months, the shooting days in each
 * month, and the plan groups shot on each day. One POST request fills it, sending the current crew
 * and user ids, and the parsed month list feeds the outer adapter. Each row then builds fresh
 * adapters for the level below from its own data. A shared map keeps open at most one month at a
 * time. One helper switches the page between loading, content and reload panels, and it also binds
 * those panels the first time it runs.
 */
package com.weltanor.makeplay.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.YearMothBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.view.MyListView;
import com.weltanor.makeplay.view.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 汇总计划
 */

public class TotalPlanFg extends BaseFragment {
    /**
     * Root view, inflated without a parent; setShowPageLaoyout looks up its panels in it.
     */
    private View mView;
    private XListView lv_totalPlan;
    private MyDateListAdapter myAdapter;
    /**
     * Expanded state for each month row, keyed by list index; rebuilt on each successful load and
     * changed by the row click handler.
     */
    private Map<Integer, Boolean> showMap = new HashMap<>();
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    private TextView tv_reload;
    /**
     * Counts finished requests, for success and error alike; the reload handler and initView reset
     * it to 0.
     */
    private int loadNum = 0;
    /**
     * Last parsed response; it is replaced on every successful callback.
     */
    private BaseBean<YearMothBean> ob;
    private LinearLayout layout_content_top3;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The loading state is set here, not in onViewCreated, because that first call binds
        // tv_reload, and onViewCreated registers a listener on tv_reload before it does any lookup
        // of its own.
        mView = inflater.inflate(R.layout.fg_total_plan, null);
        loadNum = 0;
        setShowPageLaoyout(0);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_totalPlan = (XListView) view.findViewById(R.id.lv_totalPlan);
        lv_totalPlan.setPullLoadEnable(false);
        lv_totalPlan.setPullRefreshEnable(false);
        // Reload resets the counter and shows the loader again before it repeats the request, so a
        // failure on this attempt can show the reload panel once more.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNum = 0;
                setShowPageLaoyout(0);
                bindDate();
            }
        });
        bindDate();
    }

    /**
     * Sends the plan list request and, on success, fills the outer list; the callbacks change only
     * the panels and the adapter.
     */
    private void bindDate() {
        RequestParams params = new RequestParams(AppRequestUrl.ObtainPlanList);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                ob = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<YearMothBean>>() {
                }.getType());
                if (ob != null && ob.success) {
                    setShowPageLaoyout(1);
                    List<YearMothBean.PlanTotelListBean> planTotelList = ob.data.getPlanTotelList();
                    // With no months, the layout_content_top3 panel replaces ll_content, which
                    // state 1 has just made visible.
                    if (planTotelList.size() == 0) {
                        ll_content.setVisibility(View.GONE);
                        layout_content_top3.setVisibility(View.VISIBLE);
                    } else {
                        ll_content.setVisibility(View.VISIBLE);
                        layout_content_top3.setVisibility(View.GONE);
                    }
                    // Every month starts collapsed, one entry per index, and then index 0 is
                    // marked open. For example, 3 months give {0:true, 1:false, 2:false}.
                    for (int i = 0; i < planTotelList.size(); i++) {
                        showMap.put(i, false);
                    }
                    myAdapter = new MyDateListAdapter(getContext(), planTotelList);
                    lv_totalPlan.setAdapter(myAdapter);
                    showMap.put(0, true);
                } else {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // The reload page appears only while loadNum is 0, meaning no request has finished
                // since the last reset, also for a body that the success callback cannot parse.
                if (loadNum == 0) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onFinished() {
                // Runs after success or error, so a later error for the same attempt finds loadNum
                // above 0 and leaves the page as it is.
                loadNum++;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * Outer adapter with one row per month; a tap on the header opens or closes that month's list
     * of days.
     */
    private class MyDateListAdapter extends MyBaseAdapter<YearMothBean.PlanTotelListBean> {

        public MyDateListAdapter(Context context, List<YearMothBean.PlanTotelListBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // Recycled rows keep their ViewHolder as the tag, so the lookups below happen only for
            // new views.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.fg_total_plan_hide, null);
                viewHolder.ll_totalPlan_item = (LinearLayout) convertView.findViewById(R.id.ll_totalPlan_item);
                viewHolder.ll_totalPlan_hide = (LinearLayout) convertView.findViewById(R.id.ll_totalPlan_hide);
                viewHolder.tv_totalPlan_ym = (TextView) convertView.findViewById(R.id.tv_totalPlan_ym);
                viewHolder.iv_totalPlan_sx = (ImageView) convertView.findViewById(R.id.iv_totalPlan_sx);
                viewHolder.lv_totalPlan_hide = (MyListView) convertView.findViewById(R.id.lv_totalPlan_hide);
                convertView.setTag(viewHolder);
            }
            // The month value is split on '-', and its first two parts fill the header, so a value
            // "A-B" shows as "A年B月".
            String[] yearmm = lists.get(position).getYearMonth().split("-");
            viewHolder.tv_totalPlan_ym.setText(yearmm[0] + "年" + yearmm[1] + "月");
            // Expanded rows show the nested day list and the opened icon; collapsed rows hide the
            // list and show the other icon.
            if (showMap.get(position)) {
                viewHolder.ll_totalPlan_hide.setVisibility(View.VISIBLE);
                viewHolder.iv_totalPlan_sx.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_zhangkai));
            } else {
                viewHolder.ll_totalPlan_hide.setVisibility(View.GONE);
                viewHolder.iv_totalPlan_sx.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_shouqi));
            }
            viewHolder.ll_totalPlan_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Works as an accordion: the tapped index flips, and every other index is
                    // closed. From {0:true, 1:false, 2:false}, a tap on row 1 gives {0:false,
                    // 1:true, 2:false}, and a second tap on row 1 closes them all.
                    int size = showMap.size();
                    for (int i = 0; i < size; i++) {
                        if (position == i) {
                            if (showMap.get(i)) {
                                showMap.put(i, false);
                            } else {
                                showMap.put(i, true);
                            }
                        } else {
                            showMap.put(i, false);
                        }
                    }
                    // Redraws every row, so each header and nested list takes its new state from
                    // showMap.
                    myAdapter.notifyDataSetChanged();
                }
            });

            List<YearMothBean.PlanTotelListBean.YearMonthListBean> yearMonthList = lists.get(position).getYearMonthList();

            // A new day adapter is built on every bind, so a recycled row always shows this
            // month's days.
            viewHolder.lv_totalPlan_hide.setAdapter(new MyDayListAdapter(context, yearMonthList));
            return convertView;
        }
    }

    /**
     * Caches the views of a month row.
     */
    static class ViewHolder {
        LinearLayout ll_totalPlan_item;
        ImageView iv_totalPlan_sx;
        TextView tv_totalPlan_ym;
        LinearLayout ll_totalPlan_hide;
        MyListView lv_totalPlan_hide;
    }

    /**
     * Middle adapter with one row per shooting day, each holding its own list of plan groups.
     */
    private class MyDayListAdapter extends MyBaseAdapter<YearMothBean.PlanTotelListBean.YearMonthListBean> {

        public MyDayListAdapter(Context context, List<YearMothBean.PlanTotelListBean.YearMonthListBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DayViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (DayViewHolder) convertView.getTag();
            } else {
                viewHolder = new DayViewHolder();
                convertView = View.inflate(context, R.layout.fg_total_plan_dayitem, null);
                viewHolder.tv_totalPlan_day = (TextView) convertView.findViewById(R.id.tv_totalPlan_day);
                viewHolder.lv_totalPlanGroup = (MyListView) convertView.findViewById(R.id.lv_totalPlanGroup);
                convertView.setTag(viewHolder);
            }
            // The shoot date is split on '-', and only the third part is shown, followed by "日".
            String[] dayStr = lists.get(position).getShootDate().split("-");
            viewHolder.tv_totalPlan_day.setText(dayStr[2] + "日");
            List<YearMothBean.PlanTotelListBean.YearMonthListBean.YmMapDateListBean> ymMapDateList = lists.get(position).getYmMapDateList();
            // As with the month rows, a fresh group adapter is attached on every bind.
            MyGroupAdapter dGroupAdapter = new MyGroupAdapter(context, ymMapDateList);
            viewHolder.lv_totalPlanGroup.setAdapter(dGroupAdapter);
            return convertView;
        }
    }

    /**
     * Caches the views of a day row.
     */
    static class DayViewHolder {
        TextView tv_totalPlan_day;
        MyListView lv_totalPlanGroup;
    }

    /**
     * Inner adapter with one row per plan group, showing its name, its scene and page counts, and
     * its locations; a tap opens the detail screen.
     */
    private class MyGroupAdapter extends MyBaseAdapter<YearMothBean.PlanTotelListBean.YearMonthListBean.YmMapDateListBean> {

        public MyGroupAdapter(Context context, List<YearMothBean.PlanTotelListBean.YearMonthListBean.YmMapDateListBean> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GroupViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (GroupViewHolder) convertView.getTag();
            } else {
                viewHolder = new GroupViewHolder();
                convertView = View.inflate(context, R.layout.fg_total_plan_goupitem, null);
                viewHolder.ll_plan_info = (LinearLayout) convertView.findViewById(R.id.ll_plan_info);
                viewHolder.tv_totalPlan_group = (TextView) convertView.findViewById(R.id.tv_totalPlan_group);
                viewHolder.tv_totalPlan_cj = (TextView) convertView.findViewById(R.id.tv_totalPlan_cj);
                viewHolder.tv_totalPlan_filmed = (TextView) convertView.findViewById(R.id.tv_totalPlan_filmed);
                convertView.setTag(viewHolder);
            }
            viewHolder.tv_totalPlan_group.setText(lists.get(position).getPlanGroupName());
            // Builds a text of the form "共N场，M页" from the group's scene count and page count.
            viewHolder.tv_totalPlan_cj.setText("共" + lists.get(position).getViewCount() + "场，" + lists.get(position).getPageCount() + "页");
            String locations = lists.get(position).getLoaction();
            // Null and empty locations both clear the text, which a recycled view would otherwise
            // keep.
            if (locations == null || locations.equals("")) {
                viewHolder.tv_totalPlan_filmed.setText("");
            } else {
                // The comma-separated locations go one per line, each followed by a newline, so
                // "Hall,Street" shows as "Hall\nStreet\n".
                String[] locs = locations.split(",");
                String show = "";
                for (int i = 0; i < locs.length; i++) {
                    show = show + locs[i] + "\n";
                }
                viewHolder.tv_totalPlan_filmed.setText(show);
            }
            viewHolder.ll_plan_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets this group's own shoot date and group name; position
                    // is final so the listener reads the row it was created for.
                    Intent i = new Intent(getActivity(), TotalPlanInfoAct.class);
                    i.putExtra("shootDate", lists.get(position).getShootDate());
                    i.putExtra("planGroupName", lists.get(position).getPlanGroupName());
                    startActivity(i);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the views of a plan group row.
     */
    static class GroupViewHolder {
        LinearLayout ll_plan_info;
        TextView tv_totalPlan_group;
        TextView tv_totalPlan_cj;
        TextView tv_totalPlan_filmed;
    }

    /**
     * Shows one panel and hides the others: 0 shows loading, 1 shows content, 2 shows reload, and
     * any other value changes nothing.
     */
    private void setShowPageLaoyout(int what) {
        // Binds the panels once, on the first call; each later call reuses these fields.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
            layout_content_top3 = (LinearLayout)mView.findViewById(R.id.layout_content_top3);
        }
        if (what == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (what == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (what == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
