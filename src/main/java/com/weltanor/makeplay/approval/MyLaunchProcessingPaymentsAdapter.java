/*
 * Renders a list of approval-step entries as rows of the approval_documents_item layout in a
 * RecyclerView, one row per element of the list passed to the constructor. Each bind reads the
 * entry's resultType to pick an icon, a text colour and a status suffix for the name line. It also
 * shows the approval time with its last three characters cut off, shows the comment, and wires the
 * phone icon to a callback. The callback is optional and is set separately through setMakeacall;
 * until then, taps on the phone icon do nothing.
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

public class MyLaunchProcessingPaymentsAdapter extends RecyclerView.Adapter<MyLaunchProcessingPaymentsAdapter.Viewholder> {
    /**
     * Host activity, used as the Context for inflating rows and for looking up drawables and
     * colours.
     */
    private MyLaunchProcessingPaymentsAct myLaunchProcessingPaymentsAct;
    /**
     * The list is held by reference, and getItemCount and every bind read it directly, so changes
     * to it show only after a notify call.
     */
    private List<ApprovalDocumentsBean.AllApproverListBean> approverList;

    /**
     * Null until setMakeacall is called; onClick checks for null before using it.
     */
    private ProgressTheClaimRecyAdapter.Makeacall makeacall;


    public MyLaunchProcessingPaymentsAdapter(MyLaunchProcessingPaymentsAct myLaunchProcessingPaymentsAct, List<ApprovalDocumentsBean.AllApproverListBean> approverList) {
        this.myLaunchProcessingPaymentsAct=myLaunchProcessingPaymentsAct;
        this.approverList=approverList;
    }
    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent, so the layout params on the row's root in the XML are not
        // applied against the RecyclerView.
        View view = View.inflate(myLaunchProcessingPaymentsAct, R.layout.approval_documents_item, null);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, int position) {
        // Each resultType code from 0 to 3 sets the icon, name colour, comment colour and name
        // suffix; 0 and 3 share the agree icon and green colour and differ only in the suffix. Any
        // other value leaves these views as the recycled holder last had them.
        if (approverList.get(position).resultType == 0) {//0：发起 ----代表是发起人
            viewholder.iv_jindu.setImageDrawable(myLaunchProcessingPaymentsAct.getResources().getDrawable(R.mipmap.icon_approval_agree));
            viewholder.tv_name.setTextColor(myLaunchProcessingPaymentsAct.getResources().getColor(R.color.green));
            viewholder.tv_yijian.setTextColor(myLaunchProcessingPaymentsAct.getResources().getColor(R.color.green));

            // For example, roleName "A" and userName "B" give "A-B    (发起)".
            viewholder.tv_name.setText(approverList.get(position).roleName + "-" + approverList.get(position).userName + "    (发起)");

        } else if (approverList.get(position).resultType == 1) {//1:审批中
            viewholder.iv_jindu.setImageDrawable(myLaunchProcessingPaymentsAct.getResources().getDrawable(R.mipmap.icon_approval_shenpizhong));
            viewholder.tv_name.setTextColor(myLaunchProcessingPaymentsAct.getResources().getColor(R.color.lan_zi));
            viewholder.tv_yijian.setTextColor(myLaunchProcessingPaymentsAct.getResources().getColor(R.color.lan_zi));

            viewholder.tv_name.setText(approverList.get(position).roleName + "-" + approverList.get(position).userName + "    (审批中)");
        } else if (approverList.get(position).resultType == 2) {//2:驳回
            viewholder.iv_jindu.setImageDrawable(myLaunchProcessingPaymentsAct.getResources().getDrawable(R.mipmap.icon_approval_reject));
            viewholder.tv_name.setTextColor(myLaunchProcessingPaymentsAct.getResources().getColor(R.color.red));
            viewholder.tv_yijian.setTextColor(myLaunchProcessingPaymentsAct.getResources().getColor(R.color.red));

            viewholder.tv_name.setText(approverList.get(position).roleName + "-" + approverList.get(position).userName + "    (驳回)");
        } else if (approverList.get(position).resultType == 3) {//3:同意
            viewholder.iv_jindu.setImageDrawable(myLaunchProcessingPaymentsAct.getResources().getDrawable(R.mipmap.icon_approval_agree));
            viewholder.tv_name.setTextColor(myLaunchProcessingPaymentsAct.getResources().getColor(R.color.green));
            viewholder.tv_yijian.setTextColor(myLaunchProcessingPaymentsAct.getResources().getColor(R.color.green));

            viewholder.tv_name.setText(approverList.get(position).roleName + "-" + approverList.get(position).userName + "    (同意)");
        }
        if (!TextUtils.isEmpty(approverList.get(position).approvalTime)){
            String approvalTime=approverList.get(position).approvalTime;
            // Drops the final three characters, so "10:20:30" would become "10:20".
            String substring = approvalTime.substring(0, approvalTime.length() - 3);
            viewholder.tv_date.setText(substring);
        } else {
            // Cleared explicitly so a recycled row does not keep an earlier entry's time.
            viewholder.tv_date.setText("");
        }

        // An empty comment clears tv_yijian's text; its colour is set above.
        if (!TextUtils.isEmpty(approverList.get(position).comment)){
           viewholder.tv_yijian.setText(approverList.get(position).comment);
        } else {
           viewholder.tv_yijian.setText("");
        }

        // Each bind replaces the listener; a tap passes the bound position and that entry's phone
        // value to the callback.
        viewholder.iv_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!=makeacall){
                    makeacall.Makeacall(position,approverList.get(position).phone);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return approverList.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so binds reuse them instead of
     * searching again.
     */
    public class Viewholder extends RecyclerView.ViewHolder {

        private ImageView iv_jindu;
        private View v_line;
        private TextView tv_name;
        private ImageView iv_tel;
        private TextView tv_date;
        private TextView tv_yijian;

        public Viewholder(View view) {
            super(view);
            iv_jindu = view.findViewById(R.id.iv_jindu);
            v_line = view.findViewById(R.id.v_line);
            tv_name = view.findViewById(R.id.tv_name);
            iv_tel = view.findViewById(R.id.iv_tel);
            tv_date = view.findViewById(R.id.tv_date);
            tv_yijian = view.findViewById(R.id.tv_yijian);
        }
    }
    /**
     * Registers the phone-tap callback; passing null turns taps back into no-ops.
     */
    public void setMakeacall(ProgressTheClaimRecyAdapter.Makeacall makeacall) {
        this.makeacall = makeacall;
    }

    /**
     * Declares a callback that takes a row position and a phone number string.
     */
    public interface Makeacall{
        void Makeacall(int position,String number);
    }
}
