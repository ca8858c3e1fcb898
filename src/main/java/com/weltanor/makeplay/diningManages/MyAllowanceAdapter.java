/*
 * Binds one row per allowance entry, showing name, department and a grouped money amount, and
 * reports a tapped row's entry to the listener set through setUpdateMyAllowance. The list is kept
 * by reference, so row count and contents follow whatever the caller's list holds at bind time.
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
 * @Describe：餐补布局适配器
 */

public class MyAllowanceAdapter extends RecyclerView.Adapter<MyAllowanceAdapter.Viewholder> {
    private Context context;
    private List<DinningListBean.AllowanceListBean> allowanceList;

    private UpdateMyAllowance updateMyAllowance;
    /**
     * The pattern groups thousands and keeps at most two decimals, so 12345.678 shows as 12,345.68
     * and 1500.0 as 1,500.
     */
    private final NumberFormat nf;

    public MyAllowanceAdapter(Context context, List<DinningListBean.AllowanceListBean> allowanceList) {
        this.context = context;
        this.allowanceList = allowanceList;

        nf = new DecimalFormat("#,###.##");

    }

    @Override
    public MyAllowanceAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.layout_allowance_item, null);

        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final MyAllowanceAdapter.Viewholder holder, final int position) {
        //餐补人名
        holder.tv_name.setText(allowanceList.get(position).name);
        //餐补部门
        holder.tv_department.setText(allowanceList.get(position).department);
        //餐补金额
        String money = nf.format(allowanceList.get(position).money);
        holder.tv_money.setText(money + "");

        // The click handler reads the listener when tapped, so one set after binding still
        // receives the entry; with none set the tap does nothing.
        holder.allowance_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateMyAllowance != null) {
                    // Picks the entry by the position captured when this row was bound.
                    updateMyAllowance.UpdateMyAllowance(allowanceList.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return allowanceList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        private LinearLayout allowance_linearlayout;
        private TextView tv_name;
        private TextView tv_department;
        private TextView tv_money;

        public Viewholder(View itemView) {
            super(itemView);
            allowance_linearlayout = (LinearLayout) itemView.findViewById(R.id.allowance_linearlayout);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_department = (TextView) itemView.findViewById(R.id.tv_department);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }

    /**
     * Callback that receives the tapped allowance entry itself, not its index.
     */
    public interface UpdateMyAllowance {
        void UpdateMyAllowance(DinningListBean.AllowanceListBean allowance);
    }

    public void setUpdateMyAllowance(UpdateMyAllowance updateMyAllowance) {
        this.updateMyAllowance = updateMyAllowance;
    }
}
