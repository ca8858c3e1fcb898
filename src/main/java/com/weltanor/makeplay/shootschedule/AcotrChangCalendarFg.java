/*
 * Shows one month as a calendar grid and marks each day that has an entry in the month model with
 * its count followed by "场". initialize must be called before the view is created, because
 * onViewCreated calls fillData, which reads year, month and monthModel straight away. fillData
 * builds the list of cell texts: leading blanks, then day numbers, then trailing blanks. The
 * nested adapter renders each cell and matches it against the model by a zero-padded
 * year-month-day key.
 */
package com.weltanor.makeplay.shootschedule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.AcotrShootScheduDetailBean;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class AcotrChangCalendarFg extends BaseFragment {

    private MyGridView gv_mygridview;//日历表格
    private int year;
    private int month;
    private LayoutInflater mInflater;
    /**
     * Number of leading blank cells, with Sunday as 0 and Saturday as 6.
     */
    private int week_m = 0;
    private List<String> lits=new ArrayList<>();
    private MyGridViewAdapter myGridViewAdapter;
    private AcotrShootScheduDetailBean.monthGroupViewCountModel monthModel;

    /**
     * Must run before the fragment's view is created; otherwise fillData builds the grid from year
     * 0, month 0 and a null model.
     */
    public void initialize(int year, int month,AcotrShootScheduDetailBean.monthGroupViewCountModel monthModel) {
        this.year = year;
        this.month = month;
        this.monthModel = monthModel;
    }

    @Override
    protected View initView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.acotr_shoot_schedu_detail_layout, null);
        mInflater = inflater;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gv_mygridview = (MyGridView) view.findViewById(R.id.gv_mygridview);
        setListener();
        fillData();
    }

    private void fillData() {
        //获取当月第一天是星期几
        String currmonth_frist_day = CommonUtils.getDayOfWeekByDate(year + "-" + month + "-01"), days_of_month = "" + CommonUtils.getDaysByYearMonth(year, month);
        // If the weekday text matches none of these labels, week_m keeps its earlier value (0 on a
        // first fill).
        if ("周日".equals(currmonth_frist_day)) {
            week_m = 0;
        } else if ("周一".equals(currmonth_frist_day)) {
            week_m = 1;
        } else if ("周二".equals(currmonth_frist_day)) {
            week_m = 2;
        } else if ("周三".equals(currmonth_frist_day)) {
            week_m = 3;
        } else if ("周四".equals(currmonth_frist_day)) {
            week_m = 4;
        } else if ("周五".equals(currmonth_frist_day)) {
            week_m = 5;
        } else if ("周六".equals(currmonth_frist_day)) {
            week_m = 6;
        }
        // lits is a field handed to the adapter, so it is cleared first; otherwise a second
        // onViewCreated would append a second month after the first.
        lits.clear();
        //设置空格
        for (int i = 0; i < week_m; i++) {
            lits.add("");
        }
        //填充日数据
        for (int j = 1; j <= Integer.parseInt(days_of_month); j++) {
            lits.add("" + j);
        }
        //最后几个空格
        if (lits.size() <= 35) {
            int count = 35 - lits.size();
            for (int m = 0; m < count; m++) {
                lits.add("");
            }
        } else if (lits.size() <= 42) {
            int count = 42 - lits.size();
            for (int m = 0; m < count; m++) {
                lits.add("");
            }
        }
        myGridViewAdapter = new MyGridViewAdapter(getActivity(), lits);
        gv_mygridview.setAdapter(myGridViewAdapter);
    }

    private void setListener() {

    }

    private class MyGridViewAdapter extends MyBaseAdapter<String>{

        public MyGridViewAdapter(Context context, List<String> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position,View convertView,ViewGroup parent) {
            GridViewHolder holder=null;
            if(convertView!=null) {
                holder=(GridViewHolder) convertView.getTag();
            } else {
                holder=new GridViewHolder();
                convertView=View.inflate(context, R.layout.locale_schedule_list_item, null);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_kemu);
                holder.tv_tv1 = (TextView) convertView.findViewById(R.id.tv_tv1);
                convertView.setTag(holder);
            }

            holder.tv_date.setText(lists.get(position));
            // Rows are recycled, so the count label is hidden first; otherwise a reused view would
            // still show the previous cell's count.
            holder.tv_tv1.setText("");
            holder.tv_tv1.setVisibility(View.INVISIBLE);
            if (monthModel!=null && monthModel.dayGroupViewCountList.size()>0){
                for (int i=0;i<monthModel.dayGroupViewCountList.size();i++){
                    // Blank cells give an empty day, so their key ends in a hyphen. Day numbers
                    // are zero-padded, so day 7 becomes "07".
                    final String day = ""
                            .equals(lits.get(position)) ? ""
                            : Integer.parseInt(lits.get(position)) < 10 ? "0"
                            + lits.get(position) : ""
                            + lits.get(position);

                        // With month 3 and day 7, the key is year + "-03-07", and it is compared
                        // with each entry's day string.
                        final String months = month < 10 ? "0"
                                + month : "" + month;

                        // Every entry is checked, so if several entries share a day, the last
                        // one's count is shown.
                        if ((year + "-" + months + "-" + day).equals(monthModel.dayGroupViewCountList.get(i).day)) {
                            holder.tv_tv1.setVisibility(View.VISIBLE);
                            holder.tv_tv1.setText(monthModel.dayGroupViewCountList.get(i).viewCount + "场");
                        }
                    }
                }
            return convertView;
        }
    }

    /**
     * Caches the two TextViews on the recycled row view, so findViewById runs only when a row is
     * first inflated.
     */
    static class GridViewHolder {
        TextView tv_date, tv_tv1;
    }
}
