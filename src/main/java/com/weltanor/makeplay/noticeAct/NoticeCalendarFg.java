/*
 * Draws one month as a 42-cell grid, marks the days that have notices, and lets the user open a
 * notice directly or pick one from a popup. initialize stores the year, month, the month's notice
 * groups and the selected date string. onViewCreated then calls fillData, which needs year and
 * month already set, to build the cell labels and the grid adapter. For each cell, getView
 * compares a zero-padded "yyyy-MM-dd" key with every dayGroupNoticeList entry and sets the label,
 * mark, highlight and click target from it. RefreshData later swaps in a new month model and
 * redraws the same cells.
 */
package com.weltanor.makeplay.noticeAct;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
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

public class NoticeCalendarFg extends BaseFragment {

    private LayoutInflater mInflater;
    private int year, month, week_m = 0;
    /**
     * Cell labels for the grid: blank strings for padding and day numbers as text otherwise.
     * fillData rebuilds the list to 42 entries, and getView reads it directly.
     */
    private List<String> lits = new ArrayList<String>();
    private MyGridView gv_mygridview;
    private MyGridViewAdapter myGridViewAdapter;
    private NoticeListByMonthBean.MonthGroupNoticeListBean monthModel;
    /**
     * Day key compared with each cell's key; the matching cell that has notices is drawn
     * highlighted.
     */
    private String date;

    public void initialize(int year, int month, NoticeListByMonthBean.MonthGroupNoticeListBean monthModel, String date) {
        this.year = year;
        this.month = month;
        this.monthModel = monthModel;
        this.date = date;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.locale_schedule_list_fg, null);
        mInflater = inflater;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fillData runs here, after the grid view is found, because it sets the adapter on
        // gv_mygridview.
        gv_mygridview = (MyGridView) view.findViewById(R.id.gv_mygridview);
        fillData();
    }

    /**
     * Keeps the cell list and replaces only the model, then passes lits back to the adapter so the
     * grid redraws against the new groups. Must be called after fillData, since myGridViewAdapter
     * is created there.
     */
    public void RefreshData(NoticeListByMonthBean.MonthGroupNoticeListBean monthModel) {
        this.monthModel = monthModel;
        myGridViewAdapter.setLists(lits);
    }

    private void fillData() {
        // For month 3 this builds "<year>-3-01", which CommonUtils turns into a weekday label.
        // week_m keeps its previous value if the label matches none of the seven below.
        String day = CommonUtils.getDayOfWeekByDate(year + "-" + month + "-01");
        int daysByYearMonth = CommonUtils.getDaysByYearMonth(year, month);
        // The seven labels map to offsets 0 to 6 in the order they are tested, so the first label
        // tested becomes the grid's first column.
        if ("周日".equals(day)) {
            week_m = 0;
        } else if ("周一".equals(day)) {
            week_m = 1;
        } else if ("周二".equals(day)) {
            week_m = 2;
        } else if ("周三".equals(day)) {
            week_m = 3;
        } else if ("周四".equals(day)) {
            week_m = 4;
        } else if ("周五".equals(day)) {
            week_m = 5;
        } else if ("周六".equals(day)) {
            week_m = 6;
        }
        // Blank cells before the first day, then the days, then padding up to 6 weeks
        lits.clear();
        for (int i = 1; i <= week_m; i++) {
            lits.add("");
        }

        for (int i = 1; i <= daysByYearMonth; i++) {
            lits.add("" + i);
        }
        // At most 6 leading blanks plus 31 days is 37 cells and at least 0 plus 28 is 28, so
        // difference stays between 5 and 14. For example, week_m 3 and 30 days give 33 cells and 9
        // trailing blanks.
        int difference = 42 - lits.size();
        for (int i = 1; i <= difference; i++) {
            lits.add("");
        }

        // A new adapter is built on each call, so the grid always shows the freshly filled lits.
        myGridViewAdapter = new MyGridViewAdapter(getActivity(), lits);
        gv_mygridview.setAdapter(myGridViewAdapter);
    }

    private class MyGridViewAdapter extends MyBaseAdapter<String> {

        public MyGridViewAdapter(Context context, List<String> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final GridViewHolder holder;
            if (convertView != null) {
                holder = (GridViewHolder) convertView.getTag();
            } else {
                holder = new GridViewHolder();
                convertView = View.inflate(context, R.layout.calendar_list_item, null);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tv_tv1 = (TextView) convertView.findViewById(R.id.tv_tv1);
                holder.iv_marke = (ImageView) convertView.findViewById(R.id.iv_marke);
                // The default text colors and background are captured once, when the cell is
                // inflated, so that each later bind can restore them.
                holder.dateColors = holder.tv_date.getTextColors();
                holder.dateBg = holder.tv_date.getBackground();
                convertView.setTag(holder);
            }
            holder.tv_date.setText(lists.get(position));
            // Each bind first returns the cell to its plain state, because a recycled view may
            // still carry another day's mark, label, highlight or colors.
            holder.iv_marke.setVisibility(View.GONE);
            holder.tv_tv1.setVisibility(View.GONE);
            holder.tv_date.setBackgroundDrawable(holder.dateBg);
            holder.tv_date.setTextColor(holder.dateColors);
            if (monthModel != null && monthModel.dayGroupNoticeList != null) {
                // Every day group is compared with this cell, and with no match the cell stays
                // plain. A blank cell produces a key ending in "-", such as "<year>-03-", which is
                // compared like any other key.
                for (int i = 0; i < monthModel.dayGroupNoticeList.size(); i++) {
                    String date = "";
                    // Day and month are zero-padded to two digits, so cell "7" in month 3 gives
                    // "<year>-03-07", the form the group day strings are compared against.
                    if (!"".equals(lits.get(position))) {
                        if (Integer.parseInt(lits.get(position)) < 10) {
                            date = "0" + lits.get(position);
                        } else {
                            date = "" + lits.get(position);
                        }
                    }
                    String month1 = "";
                    if (month < 10) {
                        month1 = "0" + month;
                    } else {
                        month1 = month + "";
                    }
                    final String day = year + "-" + month1 + "-" + date;
                    if (day.equals(monthModel.dayGroupNoticeList.get(i).day)) {
                        // The label becomes visible for any matching day, but its text, click
                        // handler and background are set only when that day's noticeList is
                        // non-empty.
                        holder.tv_tv1.setVisibility(View.VISIBLE);
                        if (monthModel.dayGroupNoticeList.get(i).noticeList != null && monthModel.dayGroupNoticeList.get(i).noticeList.size() > 0) {

                            // Only the cell whose key equals the stored date gets the blue round
                            // background and white text.
                            if (day.equals(NoticeCalendarFg.this.date)) {
                                holder.tv_date.setBackgroundResource(R.mipmap.blue_r_bg);
                                holder.tv_date.setTextColor(getResources().getColor(R.color.white));
                            }
                            // The mark shows if at least one notice has a backStatus other than
                            // "3"; the popup's dot applies the same test to each notice.
                            boolean isShowMark = false;
                            for (int j = 0; j < monthModel.dayGroupNoticeList.get(i).noticeList.size(); j++) {
                                if (!"3".equals(monthModel.dayGroupNoticeList.get(i).noticeList.get(j).backStatus)) {
                                    isShowMark = true;
                                }
                            }
                            if (isShowMark)
                                holder.iv_marke.setVisibility(View.VISIBLE);
                            else
                                holder.iv_marke.setVisibility(View.GONE);
                            // The click handlers read the group index back from this tag when
                            // clicked instead of capturing i.
                            holder.tv_tv1.setTag("" + i);
                            // Types 0 and 1 show the first notice's group name and version. Type 0
                            // opens that notice directly; type 1 opens the popup listing every
                            // notice of the day.
                            if (monthModel.dayGroupNoticeList.get(i).groupType == 0 || monthModel.dayGroupNoticeList.get(i).groupType == 1) {
                                boolean hasActive = false;
                                holder.tv_tv1.setText(monthModel.dayGroupNoticeList.get(i).noticeList.get(0).groupName + "\n" + monthModel.dayGroupNoticeList.get(i).noticeList.get(0).version);
                                holder.tv_tv1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int itemPosition = Integer.parseInt(holder.tv_tv1.getTag().toString());

                                        // Sends the same five extras as the popup path, with the
                                        // title built from the day key, group name and version
                                        // separated by two spaces.
                                        if (monthModel.dayGroupNoticeList.get(itemPosition).groupType == 0) {
                                            Intent intent = new Intent(getActivity(), NoticeDetailAct.class);
                                            intent.putExtra("noticeId", monthModel.dayGroupNoticeList.get(itemPosition).noticeList.get(0).noticeId);
                                            intent.putExtra("version", monthModel.dayGroupNoticeList.get(itemPosition).noticeList.get(0).version);
                                            intent.putExtra("title", day + "  " + monthModel.dayGroupNoticeList.get(itemPosition).noticeList.get(0).groupName + "  " + monthModel.dayGroupNoticeList.get(itemPosition).noticeList.get(0).version);
                                            intent.putExtra("hasReceived", monthModel.dayGroupNoticeList.get(itemPosition).noticeList.get(0).hasReceived + "");
                                            intent.putExtra("noticeType", monthModel.dayGroupNoticeList.get(itemPosition).noticeList.get(0).noticeType + "");
                                            NoticeCalendarFg.this.startActivity(intent);
                                        } else {
                                            showPup(monthModel.dayGroupNoticeList.get(itemPosition).noticeList, day);
                                        }

                                    }
                                });
                                // Type 0 is colored by its one shown notice: gray when
                                // canceledStatus is 1, blue otherwise. Type 1 uses the group icon
                                // if any notice has canceledStatus 0, and the other icon if none
                                // does.
                                if (monthModel.dayGroupNoticeList.get(i).groupType == 0) {
                                    if (1 == monthModel.dayGroupNoticeList.get(i).noticeList.get(0).canceledStatus)
                                        holder.tv_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_gray));
                                    else
                                        holder.tv_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_blue));
                                } else {
                                    for (int j = 0; j < monthModel.dayGroupNoticeList.get(i).noticeList.size(); j++) {
                                        if (0 == monthModel.dayGroupNoticeList.get(i).noticeList.get(j).canceledStatus) {
                                            hasActive = true;
                                            break;
                                        }
                                    }
                                    if (hasActive)
                                        holder.tv_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_group_bei));
                                    else
                                        holder.tv_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_dan_bei));
                                }


                            } else {
                                // Any other group type shows a fixed placeholder label and always
                                // opens the popup.
                                boolean hasActive = false;
                                holder.tv_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_blue));
                                holder.tv_tv1.setText("分组\n....");
                                holder.tv_tv1.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        int itemPosition = Integer.parseInt(holder.tv_tv1.getTag().toString());
                                        showPup(monthModel.dayGroupNoticeList.get(itemPosition).noticeList, day);
                                    }
                                });
                                for (int j = 0; j < monthModel.dayGroupNoticeList.get(i).noticeList.size(); j++) {
                                    if (0 == monthModel.dayGroupNoticeList.get(i).noticeList.get(j).canceledStatus) {
                                        hasActive = true;
                                        break;
                                    }
                                }
                                // The nested else pairs with the inner if, and the outer else
                                // covers days with no notice whose canceledStatus is 0. Type 2 is
                                // then blue when active and gray otherwise; other types get the
                                // group icon or the other icon.
                                if (hasActive)
                                    if (monthModel.dayGroupNoticeList.get(i).groupType == 2)
                                        holder.tv_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_blue));
                                    else
                                        holder.tv_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_group_bei));
                                else if (monthModel.dayGroupNoticeList.get(i).groupType == 2)
                                    holder.tv_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_gray));
                                else
                                    holder.tv_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_dan_bei));
                            }


                        }
                    }

                }
            }

            return convertView;
        }
    }

    /**
     * Holds the cell's views plus the text colors and background captured from tv_date when it was
     * first inflated.
     */
    static class GridViewHolder {
        TextView tv_date;
        TextView tv_tv1;
        ImageView iv_marke;
        ColorStateList dateColors;
        Drawable dateBg;
    }


    /**
     * Builds a dialog with one row per notice of the day; tapping a row dismisses the dialog and
     * opens that notice's detail screen. title is the day key and becomes the prefix of the detail
     * title.
     */
    private void showPup(List<NoticeListByMonthBean.MonthGroupNoticeListBean.DayGroupNoticeListBean.NoticeListBean> noticeList, final String title) {
        final Dialog dialog = new Dialog(getActivity(), R.style.hintDialogStyle);
        View view = mInflater.inflate(R.layout.notice_version_pup_layout, null);
        LinearLayout ll_notice_warp = (LinearLayout) view.findViewById(R.id.ll_notice_warp);

        for (int i = 0; i < noticeList.size(); i++) {
            final int finalI = i;
            View item_view = mInflater.inflate(R.layout.notice_calendar_item, null);
            TextView tv_node = (TextView) item_view.findViewById(R.id.tv_node);
            View v_dot = item_view.findViewById(R.id.v_dot);
            // noticeType 1 or 3 gets one suffix and every other type gets the other.
            // canceledStatus 1 draws the text gray, and any other value draws it blue.
            if (noticeList.get(i).noticeType == 1 || noticeList.get(i).noticeType == 3) {
                tv_node.setText(noticeList.get(i).groupName + "-" + noticeList.get(i).version + "(备用)");
            } else {
                tv_node.setText(noticeList.get(i).groupName + "-" + noticeList.get(i).version + "(正式)");
            }
            if (noticeList.get(i).canceledStatus == 1) {
                tv_node.setTextColor(getResources().getColor(R.color.hui_di));
            } else {
                tv_node.setTextColor(getResources().getColor(R.color.blue));
            }

            if ("3".equals(noticeList.get(i).backStatus)) {
                v_dot.setVisibility(View.GONE);
            } else {
                v_dot.setVisibility(View.VISIBLE);
            }

            // The first row hides its v_line divider, so lines appear only between rows.
            if (i == 0)
                item_view.findViewById(R.id.v_line).setVisibility(View.GONE);
            item_view.setTag(i);
            ll_notice_warp.addView(item_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(getActivity(), NoticeDetailAct.class);
                    // finalI fixes this row's index for the listener, and the notice is looked up
                    // in the passed list when the row is clicked.
                    intent.putExtra("noticeId", noticeList.get(finalI).noticeId);
                    intent.putExtra("version", noticeList.get(finalI).version);
                    intent.putExtra("title", title + "  " + noticeList.get(finalI).groupName + "  " + noticeList.get(finalI).version);
                    intent.putExtra("hasReceived", noticeList.get(finalI).hasReceived + "");
                    intent.putExtra("noticeType", noticeList.get(finalI).noticeType + "");
                    NoticeCalendarFg.this.startActivity(intent);


                }
            });


        }
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is 60% of MyAppConfig.windowWidth wide, so a width of 1080 gives 648, and its
        // height wraps the rows.
        params.width = (int) (MyAppConfig.windowWidth * 0.6);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(params);
        dialog.show();
    }
}
