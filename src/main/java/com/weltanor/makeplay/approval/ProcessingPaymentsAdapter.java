/*
 * Turns a list of approver records into rows of the approval_documents_item layout, one row per
 * entry, for the hosting ProcessingPaymentsAct. For each row, onBindViewHolder reads the entry at
 * that position and picks a status icon, a name line with a status label, and one colour shared by
 * the name and the comment. It then fills in the time and the comment and wires up the phone icon.
 * The list is held by reference and its size is read on each getItemCount call, so a caller who
 * changes the list must notify the adapter. Taps on the phone icon go to the listener registered
 * through setMakeacall, which is typed as ProgressTheClaimRecyAdapter.Makeacall.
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

public class ProcessingPaymentsAdapter extends RecyclerView.Adapter<ProcessingPaymentsAdapter.Viewholder> {
    /**
     * Serves as the inflation context and as the source of every drawable and colour used in
     * binding.
     */
    private ProcessingPaymentsAct processingPaymentsAct;
    /**
     * Row positions index straight into this list; the adapter never copies it.
     */
    private List<ApprovalDocumentsBean.AllApproverListBean> approverList;
    /**
     * Stays null until setMakeacall is called; phone taps do nothing while it is null.
     */
    private ProgressTheClaimRecyAdapter.Makeacall makeacall;

    public ProcessingPaymentsAdapter(ProcessingPaymentsAct processingPaymentsAct, List<ApprovalDocumentsBean.AllApproverListBean> approverList) {
        this.processingPaymentsAct = processingPaymentsAct;
        this.approverList = approverList;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root passed is null, so the layout_ attributes on the item layout's root view are
        // not resolved against the RecyclerView.
        View view = View.inflate(processingPaymentsAct,R.layout.approval_documents_item,null);
        Viewholder viewholder = new Viewholder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, final int position) {
        // Values 0 and 3 share the agree icon and green, 1 uses the in-progress icon with lan_zi,
        // and 2 uses the reject icon with red. The name line is roleName, a dash, userName, four
        // spaces and a bracketed label, so resultType 3 gives Role-User    (同意).
        if(approverList.get(position).resultType ==0){//发起
            viewholder.iv_jindu.setImageDrawable(processingPaymentsAct.getResources().getDrawable(R.mipmap.icon_approval_agree));
            viewholder.tv_name.setText(approverList.get(position).roleName + "-" + approverList.get(position).userName + "    (发起)");
            viewholder.tv_name.setTextColor(processingPaymentsAct.getResources().getColor(R.color.green));
            viewholder.tv_yijian.setTextColor(processingPaymentsAct.getResources().getColor(R.color.green));
        }else if(approverList.get(position).resultType ==1){//审批中
            viewholder.iv_jindu.setImageDrawable(processingPaymentsAct.getResources().getDrawable(R.mipmap.icon_approval_shenpizhong));
            viewholder.tv_name.setTextColor(processingPaymentsAct.getResources().getColor(R.color.lan_zi));
            viewholder.tv_yijian.setTextColor(processingPaymentsAct.getResources().getColor(R.color.lan_zi));
            viewholder.tv_name.setText(approverList.get(position).roleName + "-" + approverList.get(position).userName + "    (审批中)");
        }else if(approverList.get(position).resultType ==2){//驳回
            viewholder.iv_jindu.setImageDrawable(processingPaymentsAct.getResources().getDrawable(R.mipmap.icon_approval_reject));
            viewholder.tv_name.setTextColor(processingPaymentsAct.getResources().getColor(R.color.red));
            viewholder.tv_yijian.setTextColor(processingPaymentsAct.getResources().getColor(R.color.red));
            viewholder.tv_name.setText(approverList.get(position).roleName + "-" + approverList.get(position).userName + "    (驳回)");
        }else if(approverList.get(position).resultType ==3){//同意
            viewholder.iv_jindu.setImageDrawable(processingPaymentsAct.getResources().getDrawable(R.mipmap.icon_approval_agree));
            viewholder.tv_name.setTextColor(processingPaymentsAct.getResources().getColor(R.color.green));
            viewholder.tv_yijian.setTextColor(processingPaymentsAct.getResources().getColor(R.color.green));
            viewholder.tv_name.setText(approverList.get(position).roleName + "-" + approverList.get(position).userName + "    (同意)");
        }
        // A resultType outside 0 to 3 matches no branch above, so the icon, name and colours stay
        // as an earlier bind of this recycled holder left them.
        if(!TextUtils.isEmpty(approverList.get(position).approvalTime)){
            //drop the seconds: yyyy-MM-dd HH:mm:ss -> yyyy-MM-dd HH:mm
            String approvalTime = approverList.get(position).approvalTime;
            // Removes the last three characters, so a 19-character value keeps its first 16. A
            // value shorter than three characters makes substring throw
            // StringIndexOutOfBoundsException.
            approvalTime = approvalTime.substring(0,approvalTime.length()-3);
            viewholder.tv_date.setText(approvalTime);
        }else{
            // The time is cleared explicitly so that a recycled holder does not keep the previous
            // row's time.
            viewholder.tv_date.setText("");
        }
        // The comment colour follows the status above, and its text is cleared when the comment
        // is empty.
        if(!TextUtils.isEmpty(approverList.get(position).comment)){
            viewholder.tv_yijian.setText(approverList.get(position).comment);
        }else{
            viewholder.tv_yijian.setText("");
        }
        // Each bind sets a new listener that captures this bind's position. makeacall is read at
        // tap time, so a listener registered after binding still gets the taps.
        viewholder.iv_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (makeacall!=null){
                    makeacall.Makeacall(position,approverList.get(position).phone);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The constructor does no null check, so a null list fails here.
        return approverList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        private ImageView iv_jindu,iv_tel;
        private TextView tv_name,tv_date,tv_yijian;

        public Viewholder(View view) {
            super(view);
            // The views are looked up once per holder and reused on every later bind.
            iv_jindu = (ImageView) view.findViewById(R.id.iv_jindu);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_tel = (ImageView) view.findViewById(R.id.iv_tel);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_yijian = (TextView) view.findViewById(R.id.tv_yijian);
        }
    }

    /**
     * Accepts the interface declared in ProgressTheClaimRecyAdapter, so one implementation fits
     * the setter of both adapters.
     */
    public void setMakeacall(ProgressTheClaimRecyAdapter.Makeacall makeacall){
        this.makeacall = makeacall;
    }

    public interface Makeacall{
        void Makeacall(int position,String person);
    }
}
