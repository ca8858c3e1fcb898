/*
 * Renders each approver entry of a receipt as one progress row, with a status icon, a colored name
 * line labeled by the approver's result type, the trimmed approval time and the comment. A tap on
 * a row's phone icon is forwarded, with the row position and phone number, to the callback set
 * through setMakeacall, which the activity uses to offer a call.
 */
package com.weltanor.makeplay.approval;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.ApprovalDocumentsBean;

import java.util.List;

public class MyHandleProcessingPaymentsAdapter extends RecyclerView.Adapter<MyHandleProcessingPaymentsAdapter.Viewholder> {
    /**
     * Held by reference rather than copied; getItemCount reads its size, so it must not be null.
     */
    private List<ApprovalDocumentsBean.AllApproverListBean> approverList;
    /**
     * The activity serves both as the inflation context and as the source of drawables and colors.
     */
    private MyHandleProcessingPaymentsAct myHandleProcessingPaymentsAct;
    private ProgressTheClaimRecyAdapter.Makeacall makeacall;

    public MyHandleProcessingPaymentsAdapter(MyHandleProcessingPaymentsAct myHandleProcessingPaymentsAct,
                                             List<ApprovalDocumentsBean.AllApproverListBean> approverList) {
        this.myHandleProcessingPaymentsAct = myHandleProcessingPaymentsAct;
        this.approverList = approverList;
    }

    @Override
    public MyHandleProcessingPaymentsAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the item layout's own layout_width and layout_height are not applied
        // against the RecyclerView.
        View inflate = View.inflate(myHandleProcessingPaymentsAct, R.layout.approval_documents_item, null);

        return new Viewholder(inflate);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, final int position) {
        // resultType 0 is the starting node, 1 in progress, 2 rejected and 3 agreed; 0 and 3 share
        // the green agree icon but differ in their label. Any other value matches no branch, so a
        // recycled holder keeps its earlier icon, colors and name.
        if (approverList.get(position).resultType == 0) {
            //申请节点
            holder.iv_jindu.setImageDrawable(myHandleProcessingPaymentsAct.getResources().getDrawable(R.mipmap.icon_approval_agree));
            holder.tv_name.setTextColor(myHandleProcessingPaymentsAct.getResources().getColor(R.color.green));
            holder.tv_yijian.setTextColor(myHandleProcessingPaymentsAct.getResources().getColor(R.color.green));
            holder.tv_name.setText(approverList.get(position).roleName + "-" + approverList.get(position).userName + "    (" + "发起" + ")");
        } else if (approverList.get(position).resultType == 1) {
            //审批中
            holder.iv_jindu.setImageDrawable(myHandleProcessingPaymentsAct.getResources().getDrawable(R.mipmap.icon_approval_shenpizhong));
            holder.tv_name.setTextColor(myHandleProcessingPaymentsAct.getResources().getColor(R.color.lan_zi));
            holder.tv_yijian.setTextColor(myHandleProcessingPaymentsAct.getResources().getColor(R.color.lan_zi));

            holder.tv_name.setText(approverList.get(position).roleName + "-" + approverList.get(position).userName + "    (" + "审批中" + ")");
        } else if (approverList.get(position).resultType == 2) {
            //驳回
            holder.iv_jindu.setImageDrawable(myHandleProcessingPaymentsAct.getResources().getDrawable(R.mipmap.icon_approval_reject));
            holder.tv_name.setTextColor(myHandleProcessingPaymentsAct.getResources().getColor(R.color.red));
            holder.tv_yijian.setTextColor(myHandleProcessingPaymentsAct.getResources().getColor(R.color.red));
            holder.tv_name.setText(approverList.get(position).roleName + "-" + approverList.get(position).userName + "    (" + "驳回" + ")");
        } else if (approverList.get(position).resultType == 3) {
            //同意节点
            holder.iv_jindu.setImageDrawable(myHandleProcessingPaymentsAct.getResources().getDrawable(R.mipmap.icon_approval_agree));
            holder.tv_name.setTextColor(myHandleProcessingPaymentsAct.getResources().getColor(R.color.green));
            holder.tv_yijian.setTextColor(myHandleProcessingPaymentsAct.getResources().getColor(R.color.green));
            holder.tv_name.setText(approverList.get(position).roleName + "-" + approverList.get(position).userName + "    (" + "同意" + ")");
        }

        // approvalTime loses its last three characters, so a value ending in "12:34:56" shows
        // "12:34"; a non-empty value shorter than three characters makes substring throw.
        if (!TextUtils.isEmpty(approverList.get(position).approvalTime)) {
            String date = approverList.get(position).approvalTime;
            String sb = date.substring(0, date.length() - 3);
            holder.tv_date.setText(sb);
        } else {
            holder.tv_date.setText("");
        }

        // An empty comment is written as empty text so that a recycled row does not keep an
        // earlier comment; the time above is reset the same way.
        if (!TextUtils.isEmpty(approverList.get(position).comment)) {
            holder.tv_yijian.setText(approverList.get(position).comment);
        } else {
            holder.tv_yijian.setText("");
        }

        // A new listener is attached on every bind and uses the position captured at bind time;
        // while no callback is set, taps do nothing.
        holder.iv_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (makeacall != null) {
                    makeacall.Makeacall(position, approverList.get(position).phone);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return approverList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        private ImageView iv_jindu;
        private TextView tv_name;
        private ImageView iv_tel;
        private TextView tv_date;
        private TextView tv_yijian;
        private View v_line;
        public Viewholder(View itemView) {
            super(itemView);
            iv_jindu = itemView.findViewById(R.id.iv_jindu);
            v_line = itemView.findViewById(R.id.v_line);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_tel = itemView.findViewById(R.id.iv_tel);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_yijian = itemView.findViewById(R.id.tv_yijian);
        }
    }

    /**
     * Typed to ProgressTheClaimRecyAdapter's Makeacall, so callers pass an implementation of that
     * interface rather than of the one declared below.
     */
    public void setMakeacall(ProgressTheClaimRecyAdapter.Makeacall makeacall) {
        this.makeacall = makeacall;
    }

    public interface Makeacall {
        void Makeacall(int position, String tel);
    }
}
