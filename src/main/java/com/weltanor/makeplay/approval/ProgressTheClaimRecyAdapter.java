/*
 * Shows the approver chain of a claim inside ProcessingTheClaimAct, one approval_documents_item
 * row per entry of a list held by reference. For each row, onBindViewHolder reads the record at
 * that position: resultType picks the icon, the name label and a colour shared by the name and the
 * comment, then the time, the comment text and a phone-icon listener are filled in. getItemCount
 * reads the list's size on each call, so changes to the list need a notify call from its owner.
 * Phone taps are passed to the Makeacall listener set through setMakeacall.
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

/**
 * 审批人流程列表
 */
public class ProgressTheClaimRecyAdapter extends RecyclerView.Adapter<ProgressTheClaimRecyAdapter.Viewholder> {
    /**
     * Provides the inflation context and the resources looked up in every bind.
     */
    private ProcessingTheClaimAct processingTheClaimAct;
    /**
     * This list is shared with the caller and indexed directly by the adapter position.
     */
    private List<ApprovalDocumentsBean.AllApproverListBean> approverList;
    /**
     * Optional. Taps on the phone icon are dropped until it is set.
     */
    private Makeacall makeacall;

    public ProgressTheClaimRecyAdapter(ProcessingTheClaimAct processingTheClaimAct, List<ApprovalDocumentsBean.AllApproverListBean> approverList) {
        this.processingTheClaimAct = processingTheClaimAct;
        this.approverList = approverList;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the root is null, the item root's layout_ attributes are not applied relative to
        // the RecyclerView.
        View view = View.inflate(processingTheClaimAct,R.layout.approval_documents_item,null);
        Viewholder viewholder = new Viewholder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, final int position) {
        // Four status values are handled: 0 and 3 show the agree icon in green, 1 shows the
        // in-progress icon in lan_zi, and 2 shows the reject icon in red. The label follows
        // roleName-userName after four spaces, e.g. Role-User    (驳回) for 2.
        if(approverList.get(position).resultType ==0){//发起
            viewholder.iv_jindu.setImageDrawable(processingTheClaimAct.getResources().getDrawable(R.mipmap.icon_approval_agree));
            viewholder.tv_name.setText(approverList.get(position).roleName + "-" + approverList.get(position).userName + "    (发起)");
            viewholder.tv_name.setTextColor(processingTheClaimAct.getResources().getColor(R.color.green));
            viewholder.tv_yijian.setTextColor(processingTheClaimAct.getResources().getColor(R.color.green));
        }else if(approverList.get(position).resultType ==1){//审批中
            viewholder.iv_jindu.setImageDrawable(processingTheClaimAct.getResources().getDrawable(R.mipmap.icon_approval_shenpizhong));
            viewholder.tv_name.setTextColor(processingTheClaimAct.getResources().getColor(R.color.lan_zi));
            viewholder.tv_yijian.setTextColor(processingTheClaimAct.getResources().getColor(R.color.lan_zi));
            viewholder.tv_name.setText(approverList.get(position).roleName + "-" + approverList.get(position).userName + "    (审批中)");
        }else if(approverList.get(position).resultType ==2){//驳回
            viewholder.iv_jindu.setImageDrawable(processingTheClaimAct.getResources().getDrawable(R.mipmap.icon_approval_reject));
            viewholder.tv_name.setTextColor(processingTheClaimAct.getResources().getColor(R.color.red));
            viewholder.tv_yijian.setTextColor(processingTheClaimAct.getResources().getColor(R.color.red));
            viewholder.tv_name.setText(approverList.get(position).roleName + "-" + approverList.get(position).userName + "    (驳回)");
        }else if(approverList.get(position).resultType ==3){//同意
            viewholder.iv_jindu.setImageDrawable(processingTheClaimAct.getResources().getDrawable(R.mipmap.icon_approval_agree));
            viewholder.tv_name.setTextColor(processingTheClaimAct.getResources().getColor(R.color.green));
            viewholder.tv_yijian.setTextColor(processingTheClaimAct.getResources().getColor(R.color.green));
            viewholder.tv_name.setText(approverList.get(position).roleName + "-" + approverList.get(position).userName + "    (同意)");
        }
         // No branch above runs for other resultType values, so a recycled holder keeps its
         // earlier icon, name and colours.
         if(!TextUtils.isEmpty(approverList.get(position).approvalTime)){
             //drop the seconds: yyyy-MM-dd HH:mm:ss -> yyyy-MM-dd HH:mm
             String approvalTime = approverList.get(position).approvalTime;
             // Three characters are removed from the end, so a 19-character value keeps its first
             // 16. A time shorter than three characters makes substring throw
             // StringIndexOutOfBoundsException.
             approvalTime = approvalTime.substring(0,approvalTime.length()-3);
             viewholder.tv_date.setText(approvalTime);
         }else{
             // Resetting to empty stops a recycled row from showing a stale time.
             viewholder.tv_date.setText("");
         }
        // An empty comment clears the text, while its colour is still set by status.
        if(!TextUtils.isEmpty(approverList.get(position).comment)){
            viewholder.tv_yijian.setText(approverList.get(position).comment);
        }else{
            viewholder.tv_yijian.setText("");
        }
        // The listener is replaced on every bind and remembers the position given here; the
        // callback gets that index and that record's phone.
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
        // There is no null check on the list, so a null list throws here.
        return approverList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder{
        private ImageView iv_jindu,iv_tel;
        private TextView tv_name,tv_date,tv_yijian;
        public Viewholder(View view) {
            super(view);
            // These lookups run once per holder, not on every bind.
            iv_jindu = (ImageView) view.findViewById(R.id.iv_jindu);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_tel = (ImageView) view.findViewById(R.id.iv_tel);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_yijian = (TextView) view.findViewById(R.id.tv_yijian);
        }
    }

    /**
     * May be called before or after binding, because the listener is read only when the icon is
     * tapped.
     */
    public void setMakeacall(Makeacall makeacall){
        this.makeacall = makeacall;
    }

    public interface Makeacall{
        /**
         * The second argument receives the record's phone value.
         */
        void Makeacall(int position,String person);
    }
}
