/*
 * Shows one month as a 42-cell calendar grid and puts each day's schedule notices on its cell. The
 * host calls initialize to set the year, month, month data and selected date before the view is
 * created. onViewCreated then runs fillData, which builds the cell labels and gives them to
 * MyGridViewAdapter. For each cell, getView searches the month's day groups for a matching date
 * string and sets the notice label, background and click action. A tap either opens
 * LocalescheduleMainAct for a single notice or calls showPup, which lists every notice of that day
 * in a dialog.
 */
package com.weltanor.makeplay.localeschedule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.NoticeListByMonthBean;
import com.weltanor.makeplay.constant.MyAppConfig;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class LocaleScheduleCalendarFg extends BaseFragment {
    private LayoutInflater mInflater;
    private MyGridView gv_mygridview;
    private MyGridViewAdapter myGridViewAdapter;
    /**
     * Number of blank cells before day 1, from 0 (Sunday) to 6 (Saturday); fillData sets it from
     * the weekday name of the first day.
     */
    private int week_m = 0;
    /**
     * Cell labels in grid order: an empty string for each padding cell and the day number as text
     * for each day of the month.
     */
    private List<String> lits = new ArrayList<>();
    private int year;
    private int month;
    private NoticeListByMonthBean.MonthGroupNoticeListBean monthModel;
    /**
     * Selected date; getView compares it with each cell's padded date string to decide which cell
     * to highlight.
     */
    private String date;

    /**
     * Must be called before the view is created, because onViewCreated runs fillData and getView,
     * which read these fields. monthModel may be null, and then no cell shows a notice.
     */
    public void initialize(int year, int month, NoticeListByMonthBean.MonthGroupNoticeListBean monthModel, String date) {
        this.year = year;
        this.month = month;
        this.monthModel = monthModel;
        this.date = date;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.locale_schedule_list_fg, null);
        // Kept for showPup, which inflates the dialog rows with it, so showPup can only work after
        // initView has run.
        this.mInflater = inflater;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gv_mygridview = (MyGridView) view.findViewById(R.id.gv_mygridview);
        setListener();
        fillData();

    }

    private void setListener() {

    }

    private void fillData() {
        // The date string is built without zero-padding and passed to CommonUtils; the result is
        // matched against the seven weekday labels below. If none matches, week_m keeps the value
        // it already had, which starts at 0.
        String dayOfWeekByDate = CommonUtils.getDayOfWeekByDate(this.year + "-" + this.month + "-01");
        int daysByYearMonth = CommonUtils.getDaysByYearMonth(this.year, this.month);

        if ("周日".equals(dayOfWeekByDate)) {
            week_m = 0;
        } else if ("周一".equals(dayOfWeekByDate)) {
            week_m = 1;
        } else if ("周二".equals(dayOfWeekByDate)) {
            week_m = 2;
        } else if ("周三".equals(dayOfWeekByDate)) {
            week_m = 3;
        } else if ("周四".equals(dayOfWeekByDate)) {
            week_m = 4;
        } else if ("周五".equals(dayOfWeekByDate)) {
            week_m = 5;
        } else if ("周六".equals(dayOfWeekByDate)) {
            week_m = 6;
        }
        // Cleared first so that building the cells again does not add to the labels of an earlier
        // run.
        lits.clear();
        for (int i = 1; i <= week_m; i++) {
            lits.add("");
        }

        for (int i = 1; i <= daysByYearMonth; i++) {
            lits.add(i + "");
        }
        // Pads the list to 42 cells, six weeks of seven days. For example, a 31-day month that
        // starts on a Wednesday has 3 leading blanks and 31 days, which is 34 cells, so 8 trailing
        // blanks are added. The largest case is 6 + 31 = 37, so surplus is never negative.
        int surplus = 42 - lits.size();
        for (int i = 1; i <= surplus; i++) {
            lits.add("");
        }
        myGridViewAdapter = new MyGridViewAdapter(getActivity(), lits);
        gv_mygridview.setAdapter(myGridViewAdapter);
    }

    /**
     * Caches a cell's views together with their original background, text colours and label
     * visibility, taken from the inflated layout, so that a recycled cell can be put back to its
     * plain look.
     */
    static class GridViewHolder {
        TextView tv_date;
        TextView tv_tv1;
        ImageView iv_marke;
        Drawable dateBackground;
        ColorStateList dateTextColors;
        Drawable tv1Background;
        int tv1Visibility;
    }

    private class MyGridViewAdapter extends MyBaseAdapter<String> {

        public MyGridViewAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // On a new cell, the defaults are read from the layout before anything changes them;
            // on a recycled cell, the holder already has those defaults in its tag.
            final GridViewHolder holder;
            if (convertView != null) {
                holder = (GridViewHolder) convertView.getTag();
            } else {
                holder = new GridViewHolder();
                convertView = View.inflate(context, R.layout.calendar_list_item, null);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tv_tv1 = (TextView) convertView.findViewById(R.id.tv_tv1);
                holder.iv_marke = (ImageView) convertView.findViewById(R.id.iv_marke);
                holder.dateBackground = holder.tv_date.getBackground();
                holder.dateTextColors = holder.tv_date.getTextColors();
                holder.tv1Background = holder.tv_tv1.getBackground();
                holder.tv1Visibility = holder.tv_tv1.getVisibility();
                convertView.setTag(holder);
            }

            holder.tv_date.setText(lists.get(position));
            // Every property the notice logic below may change is reset here first. Without this,
            // a recycled cell would keep the highlight, text, background or click listener of the
            // day it showed before.
            holder.iv_marke.setVisibility(View.GONE);
            holder.tv_date.setBackgroundDrawable(holder.dateBackground);
            holder.tv_date.setTextColor(holder.dateTextColors);
            holder.tv_tv1.setVisibility(holder.tv1Visibility);
            holder.tv_tv1.setText("");
            holder.tv_tv1.setOnClickListener(null);
            holder.tv_tv1.setClickable(false);
            holder.tv_tv1.setBackgroundDrawable(holder.tv1Background);
            if (monthModel != null && monthModel.dayGroupNoticeList != null) {
                // Checks every day group against this cell. The padded strings m and n are the
                // same on each pass. If more than one group matches, the last one wins for the
                // text, background and the index tag.
                for (int i = 0; i < monthModel.dayGroupNoticeList.size(); i++) {
                    String m;
                    String n;
                    if (!"".equals(lits.get(position))) {
                        // Pads the day to two digits to match the stored day format; for example,
                        // cell "7" in month 3 gives the parts 07 and 03. A blank cell keeps m
                        // empty, so its date string ends with a dash.
                        if (Integer.parseInt(lits.get(position)) < 10) {
                            m = "0" + lits.get(position);
                        } else {
                            m = "" + lits.get(position);
                        }
                    } else {
                        m = "";
                    }

                    if (month < 10) {
                        n = "0" + month;
                    } else {
                        n = "" + month;
                    }

                    final String dayDate = year + "-" + n + "-" + m;

                    if (dayDate.equals(monthModel.dayGroupNoticeList.get(i).day)) {
                        holder.tv_tv1.setVisibility(View.VISIBLE);
                        if (monthModel.dayGroupNoticeList.get(i).noticeList != null && monthModel.dayGroupNoticeList.get(i).noticeList.size() > 0) {
                            // Only a cell that is the selected date and has at least one notice
                            // gets the blue round background and white text.
                            if (dayDate.equals(date)) {
                                holder.tv_date.setBackgroundResource(R.mipmap.blue_r_bg);
                                holder.tv_date.setTextColor(getResources().getColor(R.color.white));
                            }
                            // Stores the group index on the view because the click listener reads
                            // it back when clicked. The listener's own i hides the loop variable.
                            holder.tv_tv1.setTag(i + "");
                            int x = 0;
                            // Types 0 and 1 show the first notice's group name and version on two
                            // lines. Every other type shows a fixed group placeholder text.
                            if (monthModel.dayGroupNoticeList.get(i).groupType == 0 || monthModel.dayGroupNoticeList.get(i).groupType == 1) {
                                holder.tv_tv1.setText(monthModel.dayGroupNoticeList.get(i).noticeList.get(0).groupName + "\n" + monthModel.dayGroupNoticeList.get(i).noticeList.get(0).version);
                                holder.tv_tv1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int i = Integer.parseInt(holder.tv_tv1.getTag().toString());
                                        // 不是分组的
                                        if (monthModel.dayGroupNoticeList.get(i).groupType == 0) {
                                            Intent intent = new Intent(getActivity(), LocalescheduleMainAct.class);
                                            intent.putExtra("noticeId", monthModel.dayGroupNoticeList.get(i).noticeList.get(0).noticeId);
                                            intent.putExtra("startTime", dayDate);
                                            intent.putExtra("title", dayDate + "  " + monthModel.dayGroupNoticeList.get(i).noticeList.get(0).groupName + "  " + monthModel.dayGroupNoticeList.get(i).noticeList.get(0).version);
                                            intent.putExtra("noticeType", monthModel.dayGroupNoticeList.get(i).noticeList.get(0).noticeType + "");
                                            startActivity(intent);
                                        } else {
                                            showPup(monthModel.dayGroupNoticeList.get(i).noticeList, dayDate);
                                        }

                                    }
                                });
                                // This branch is reached only for type 1. Its background is the
                                // group icon if any notice has canceledStatus 0, otherwise the
                                // single icon. The continue skips the type-0 background rules
                                // below.
                                if (monthModel.dayGroupNoticeList.get(i).groupType != 0) {
                                    // any notice that is not canceled
                                    for (int j = 0; j < monthModel.dayGroupNoticeList.get(i).noticeList.size(); j++) {
                                        if (0 == monthModel.dayGroupNoticeList.get(i).noticeList.get(j).canceledStatus) {
                                            x = 1;
                                            break;
                                        }
                                    }
                                    if (x != 0) {
                                        holder.tv_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_group_bei));
                                    } else {
                                        holder.tv_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_dan_bei));
                                    }
                                    continue;
                                }
                                // For type 0, the background is gray when the first notice has
                                // canceledStatus 1 and blue in every other case.
                                if (1 == monthModel.dayGroupNoticeList.get(i).noticeList.get(0).canceledStatus) {
                                    holder.tv_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_gray));
                                    continue;
                                }
                                holder.tv_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_blue));
                            } else {
                                holder.tv_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_blue));
                                holder.tv_tv1.setText("分组\n...");
                                // For these types, a tap always opens the dialog list, whatever
                                // the number of notices.
                                holder.tv_tv1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int i = Integer.parseInt(holder.tv_tv1.getTag().toString());
                                        showPup(monthModel.dayGroupNoticeList.get(i).noticeList, dayDate);
                                    }
                                });

                                for (int j = 0; j < monthModel.dayGroupNoticeList.get(i).noticeList.size(); j++) {
                                    if (0 == monthModel.dayGroupNoticeList.get(i).noticeList.get(j).canceledStatus) {
                                        x = 1;
                                        break;
                                    }
                                }
                                // x is 1 when at least one notice has canceledStatus 0. Type 2
                                // uses blue for that case and gray otherwise. Any other type uses
                                // the group icon or the single icon instead.
                                if (x != 0) {
                                    if (monthModel.dayGroupNoticeList.get(i).groupType == 2) {
                                        holder.tv_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_blue));
                                        continue;
                                    }
                                    holder.tv_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_group_bei));
                                } else {
                                    if (monthModel.dayGroupNoticeList.get(i).groupType == 2) {
                                        holder.tv_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_gray));
                                        continue;
                                    }
                                    holder.tv_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_dan_bei));
                                }
                            }
                        }
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Builds a dialog with one row per notice in the order of the list. An empty list gives an
     * empty dialog. It depends on mInflater, which initView sets.
     */
    private void showPup(final List<NoticeListByMonthBean.MonthGroupNoticeListBean.DayGroupNoticeListBean.NoticeListBean> noticeList, final String dayDate) {
        final Dialog dialog = new Dialog(getActivity(), R.style.hintDialogStyle);
        View view = mInflater.inflate(R.layout.notice_version_pup_layout, null);
        LinearLayout ll_notice_warp = (LinearLayout) view.findViewById(R.id.ll_notice_warp);
        for (int i = 0; i < noticeList.size(); i++) {
            View error_item = mInflater.inflate(R.layout.notice_calendar_item, null);
            TextView tv_node = (TextView) error_item.findViewById(R.id.tv_node);
            View v_dot = error_item.findViewById(R.id.v_dot);

            // noticeType 1 or 3 gets one suffix on the label, and all other types get the other
            // suffix.
            if (noticeList.get(i).noticeType == 1 || noticeList.get(i).noticeType == 3) {
                tv_node.setText(noticeList.get(i).groupName + "-" + noticeList.get(i).version + "(备用)");
            } else {
                tv_node.setText(noticeList.get(i).groupName + "-" + noticeList.get(i).version + "(正式)");
            }

            // Only canceledStatus 1 shows the row in the gray colour; every other value shows it
            // in blue.
            if (noticeList.get(i).canceledStatus == 1) {
                tv_node.setTextColor(getResources().getColor(R.color.hui_di));
            } else {
                tv_node.setTextColor(getResources().getColor(R.color.blue));
            }
            v_dot.setVisibility(View.GONE);

            error_item.setTag(i);
            ll_notice_warp.addView(error_item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // Copies the loop index into a final variable so each row's listener opens its own
            // notice.
            final int finalI1 = i;
            error_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the new screen starts. The extras are the
                    // same ones the direct type-0 tap sends from the grid.
                    dialog.dismiss();

                    Intent intent = new Intent(getActivity(), LocalescheduleMainAct.class);
                    intent.putExtra("noticeId", noticeList.get(finalI1).noticeId);
                    intent.putExtra("startTime", dayDate);
                    intent.putExtra("title", dayDate + "  " + noticeList.get(finalI1).groupName + "  " + noticeList.get(finalI1).version);
                    intent.putExtra("noticeType", noticeList.get(finalI1).noticeType + "");
                    startActivity(intent);
                }
            });
        }
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is 60% as wide as MyAppConfig.windowWidth, and its height fits its rows. The
        // attributes are set after setContentView and before show.
        params.width = (int) (MyAppConfig.windowWidth * 0.6);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }
}
