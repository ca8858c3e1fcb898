/*
 * Shows a list of months in which each row has a month label and its own horizontal list of day
 * strings. Each DateBeanFilmed supplies the month number and the day list for one row.
 * onBindViewHolder builds a new FilmedDayAdapter for that row's days. The holder sets up the inner
 * list's horizontal LinearLayoutManager once, when the row view is created.
 */
package com.weltanor.makeplay.plan;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.DateBeanFilmed;

import java.util.List;

public class FilmedDateAdapter extends RecyclerView.Adapter<FilmedDateAdapter.DateViewHolder> {
    private Context context;

    /**
     * Keeps the caller's list reference without copying it, so the item count and bound rows
     * follow that list.
     */
    private List<DateBeanFilmed> BeanFilmeds;

    public FilmedDateAdapter(Context context, List<DateBeanFilmed> BeanFilmeds) {
        this.context = context;
        this.BeanFilmeds = BeanFilmeds;
    }


    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent, so the RecyclerView supplies default layout params for the
        // row.
        View view = View.inflate(context, R.layout.moth_item, null);
        DateViewHolder viewHolder = new DateViewHolder(view);
        //RecyclerView 的item布局生成
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        // TextView.setHeight takes pixels, so every month label is exactly 70 px tall on every
        // screen density.
        holder.tv_month.setHeight(70);
        // Adds the character 月 after the month number, so months 5 shows as "5月".
        holder.tv_month.setText(BeanFilmeds.get(position).months + "月");
        Log.e("计划数据1", BeanFilmeds.size() + "");
        // Builds a fresh day adapter on each bind, replacing the one a recycled row held for
        // another month.
        FilmedDayAdapter adapter = new FilmedDayAdapter(context, BeanFilmeds.get(position).days);

        holder.right_day.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return BeanFilmeds.size();
    }


    public class DateViewHolder extends RecyclerView.ViewHolder {


        private final TextView tv_month;
        private final RecyclerView right_day;

        public DateViewHolder(View view) {
            super(view);
            tv_month = (TextView) view.findViewById(R.id.tv_month);
            right_day = (RecyclerView) view.findViewById(R.id.right_day);

            // DateViewHolder is an inner class, so it can use the adapter's context here.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            right_day.setLayoutManager(manager);
        }
    }
}
