/*
 * Builds the month header of the later-stage chart. Each time-span entry becomes one moth_item
 * row: its tv_month shows the month, and its nested horizontal RecyclerView lists that month's
 * days through LaterStageRightHeadAdapter. The activity reference serves as the context for
 * inflation and for the nested layout managers.
 */
package com.weltanor.makeplay.laterstage;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.LaterStageLeftDateBean;

import java.util.List;

public class LaterStageRightHeadLayout extends RecyclerView.Adapter<LaterStageRightHeadLayout.Viewholder> {
    private LaterStageAct laterStageAct;
    private List<LaterStageLeftDateBean.DataBean.GanterBean.LateStageTimeSpanBean> mtails;

    public LaterStageRightHeadLayout(LaterStageAct laterStageAct, List<LaterStageLeftDateBean.DataBean.GanterBean.LateStageTimeSpanBean> lateStageTimeSpan) {
        this.laterStageAct = laterStageAct;
        this.mtails = lateStageTimeSpan;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = View.inflate(laterStageAct, R.layout.moth_item, null);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, int i) {

        // Height is set in pixels, so it is 100 regardless of density.
        viewholder.tv_month.setHeight(100);
        String month = mtails.get(i).getMonth();
        viewholder.tv_month.setText(month);
        // A fresh day adapter is created on every bind, so a recycled row's nested list always
        // shows the days of the month now bound.
        LaterStageRightHeadAdapter laterStageRightHeadAdapter = new LaterStageRightHeadAdapter(laterStageAct, mtails.get(i).getDays());
        viewholder.right_day.setAdapter(laterStageRightHeadAdapter);

    }

    @Override
    public int getItemCount() {
        return mtails.size();
    }


    /**
     * Declared as an inner, non-static class so the constructor can use the outer laterStageAct as
     * context.
     */
    public class Viewholder extends RecyclerView.ViewHolder {

        private final TextView tv_month;
        private final RecyclerView right_day;

        public Viewholder(View itemView) {
            super(itemView);
            tv_month = (TextView) itemView.findViewById(R.id.tv_month);
            right_day = (RecyclerView) itemView.findViewById(R.id.right_day);
            // The horizontal layout manager is set once, when the holder is created; binding only
            // swaps the adapter.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(laterStageAct);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            right_day.setLayoutManager(linearLayoutManager);
        }
    }
}
