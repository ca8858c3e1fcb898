/*
 * Supplies one day_item view per string in the given list and writes the string into its tv_day
 * label at a fixed size. LaterStageRightHeadLayout creates one of these for the nested day list of
 * each month row.
 */
package com.weltanor.makeplay.laterstage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanor.makeplay.R;

import java.util.List;

public class LaterStageRightHeadAdapter extends RecyclerView.Adapter<LaterStageRightHeadAdapter.DayViewHolder> {
    private Context context;
    private List<String> mdays;

    public LaterStageRightHeadAdapter(Context context, List<String> mtails) {
        this.context = context;
        this.mdays = mtails;
    }

    @Override
    public LaterStageRightHeadAdapter.DayViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the item root's layout parameters are not resolved against
        // the RecyclerView.
        View view = View.inflate(context, R.layout.day_item, null);

        return new DayViewHolder(view);

    }

    @Override
    public void onBindViewHolder(LaterStageRightHeadAdapter.DayViewHolder viewHolder, int i) {
        viewHolder.tv_day.setText(mdays.get(i));

        // These sizes are in pixels, so each label is 95 by 70 pixels whatever the screen density.
        viewHolder.tv_day.setWidth(95);
        viewHolder.tv_day.setHeight(70);


    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the count follows whatever list the caller passed in.
        return mdays.size();
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_day;

        public DayViewHolder(View itemView) {
            super(itemView);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);

        }
    }
}
