/*
 * Fills a horizontal row with one text cell per day string, each cell a fixed 84 by 70 pixels.
 */
package com.weltanor.makeplay.plan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanor.makeplay.R;

import java.util.List;

    public class FilmedDayAdapter extends RecyclerView.Adapter<FilmedDayAdapter.DayViewHolder> {
        private Context context;

        /**
         * Holds the same list object that FilmedDateAdapter passes in from the month bean.
         */
        private List<String> mdays;

        public FilmedDayAdapter(Context context, List<String> mdays) {
            this.context = context;
            this.mdays = mdays;
        }


        @Override
        public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates day_item with no parent, as the month adapter does for its rows.
            View view = View.inflate(context, R.layout.day_item, null);
            DayViewHolder viewHolder = new DayViewHolder(view);
            //RecyclerView 的item布局生成
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(DayViewHolder holder, int position) {

            holder.tv_day.setText(mdays.get(position));
            // Width and height are set on every bind in pixels, so each cell stays the same size
            // regardless of its text.
            holder.tv_day.setWidth(84);
            holder.tv_day.setHeight(70);
        }

        @Override
        public int getItemCount() {
            return mdays.size();
        }


        /**
         * DayViewHolder looks up tv_day once per view, so binding only sets text and size.
         */
        public class DayViewHolder extends RecyclerView.ViewHolder {

            private final TextView tv_day;

            public DayViewHolder(View view) {
                super(view);
                tv_day = (TextView) view.findViewById(R.id.tv_day);

            }
        }
    }
