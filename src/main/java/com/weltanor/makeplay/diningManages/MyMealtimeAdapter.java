/*
 * Binds one row per meal time, each holding a title and a nested RecyclerView of that meal time's
 * fee entries driven by MyMealExpenseAdapter. Taps on any inner row are passed up through the
 * UpdateMyMealTime listener, so one hook on this adapter covers every entry in every group.
 */
package com.weltanor.makeplay.diningManages;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.DinningListBean;

import java.util.List;

/**
 * @Describe：餐类适配器
 */

public class MyMealtimeAdapter extends RecyclerView.Adapter<MyMealtimeAdapter.Viewholder> {
    private Context context;
    private List<DinningListBean.CaterMoneyListBean> caterMoneyList;

    private UpdateMyMealTime updateMyMealTime;

    public MyMealtimeAdapter(Context context, List<DinningListBean.CaterMoneyListBean> caterMoneyList) {
        this.context = context;
        this.caterMoneyList = caterMoneyList;
    }

    @Override
    public MyMealtimeAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.dinning_list_item, null);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final MyMealtimeAdapter.Viewholder holder, final int position) {
        holder.tv_caterTimeType.setText(caterMoneyList.get(position).name);

        // Every bind builds a fresh inner adapter and layout manager, so a recycled row never
        // keeps the previous group's entries.
        final MyMealExpenseAdapter adapter = new MyMealExpenseAdapter(context,
                caterMoneyList.get(position).caterTimeTypeStrList);
        holder.dinning_list_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        holder.dinning_list_recyclerview.setAdapter(adapter);

        adapter.setUpdateMyMealExpense(new MyMealExpenseAdapter.UpdateMyMealExpense() {
            @Override
            public void UpdateMyMealExpense(DinningListBean.CaterMoneyListBean.CaterTimeTypeStrListBean mealExpense) {
                // Read at tap time, so a listener set after binding still gets the entry; with
                // none set the tap is dropped.
                if (updateMyMealTime != null) {
                    updateMyMealTime.UpdateMyMealTime(mealExpense);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return caterMoneyList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        private TextView tv_caterTimeType;
        private RecyclerView dinning_list_recyclerview;

        public Viewholder(View itemView) {
            super(itemView);

            tv_caterTimeType = (TextView) itemView.findViewById(R.id.tv_caterTimeType);
            dinning_list_recyclerview = (RecyclerView) itemView.findViewById(R.id.dinning_list_recyclerview);
        }
    }

    /**
     * Receives the tapped fee entry, not the meal-time group it belongs to.
     */
    public interface UpdateMyMealTime {
        void UpdateMyMealTime(DinningListBean.CaterMoneyListBean.CaterTimeTypeStrListBean caterMoneyListBean);
    }

    public void setUpdateMyMealTime(UpdateMyMealTime updateMyMealTime) {
        this.updateMyMealTime = updateMyMealTime;
    }
}
