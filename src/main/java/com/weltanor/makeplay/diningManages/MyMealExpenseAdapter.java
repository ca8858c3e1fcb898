/*
 * Binds one row per meal-fee entry of a single meal time, showing type, place, head count and a
 * grouped money amount. A tapped row hands its entry to the listener from setUpdateMyMealExpense,
 * and MyMealtimeAdapter uses that hook to pass the tap one level up. The entry list is held by
 * reference, not copied.
 */
package com.weltanor.makeplay.diningManages;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.DinningListBean;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * @Describe：餐费布局适配器
 */

public class MyMealExpenseAdapter extends RecyclerView.Adapter<MyMealExpenseAdapter.Viewholder> {
    private Context context;
    private List<DinningListBean.CaterMoneyListBean.CaterTimeTypeStrListBean> caterTimeTypeStrList;
    private UpdateMyMealExpense updateMyMealExpense;
    /**
     * Groups thousands and keeps up to two decimals, so 2400.5 prints as 2,400.5 and 99.999 rounds
     * to 100.
     */
    private final NumberFormat nf;

    public MyMealExpenseAdapter(Context context,
            List<DinningListBean.CaterMoneyListBean.CaterTimeTypeStrListBean> caterTimeTypeStrList) {
        this.context = context;
        this.caterTimeTypeStrList = caterTimeTypeStrList;

        nf = new DecimalFormat("#,###.##");

    }

    @Override
    public MyMealExpenseAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the inflater does not apply the layout parameters of the
        // item layout's root.
        View view = View.inflate(context, R.layout.dinning_item, null);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final MyMealExpenseAdapter.Viewholder holder, final int position) {
        //用餐类型
        holder.tv_caterType.setText(caterTimeTypeStrList.get(position).caterType);
        //用餐地址
        holder.tv_caterAddr.setText(caterTimeTypeStrList.get(position).caterAddr);
        //用餐人数
        holder.tv_caterCount.setText(caterTimeTypeStrList.get(position).caterCount);
        //用餐金额
        String caterMoney = nf.format(caterTimeTypeStrList.get(position).caterMoney);
        holder.tv_caterMoney.setText(caterMoney);

        // The listener is checked on each tap, and the entry is picked by the position captured
        // when this row was bound.
        holder.dinning_itme_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateMyMealExpense != null) {
                    updateMyMealExpense.UpdateMyMealExpense(caterTimeTypeStrList.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return caterTimeTypeStrList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        private LinearLayout dinning_itme_linearlayout;
        private TextView tv_caterType;
        private TextView tv_caterAddr;
        private TextView tv_caterCount;
        private TextView tv_caterMoney;

        public Viewholder(View itemView) {
            super(itemView);

            dinning_itme_linearlayout = (LinearLayout) itemView.findViewById(R.id.dinning_itme_linearlayout);
            tv_caterType = (TextView) itemView.findViewById(R.id.tv_caterType);
            tv_caterAddr = (TextView) itemView.findViewById(R.id.tv_caterAddr);
            tv_caterCount = (TextView) itemView.findViewById(R.id.tv_caterCount);
            tv_caterMoney = (TextView) itemView.findViewById(R.id.tv_caterMoney);
        }
    }

    /**
     * Receives the tapped entry object itself rather than its position.
     */
    public interface UpdateMyMealExpense {
        void UpdateMyMealExpense(DinningListBean.CaterMoneyListBean.CaterTimeTypeStrListBean caterTimeTypeStrList);
    }

    public void setUpdateMyMealExpense(UpdateMyMealExpense updateMyMealExpense) {
        this.updateMyMealExpense = updateMyMealExpense;
    }
}
