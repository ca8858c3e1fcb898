/*
 * Binds a list of approvers to rows of a RecyclerView, one approval_documents_item row per entry.
 * The hosting activity supplies both the list and the Context used to inflate rows and read
 * drawables and colors. onCreateViewHolder inflates a row and Viewholder caches its child views.
 * onBindViewHolder then styles the row by the entry's resultType and fills in the name, time and
 * comment. One call listener, registered through setMakeacall, is shared by all rows and is read
 * only when a phone icon is clicked, so it can be set after rows are bound.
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

public class MyHandleProcessingTheClaimAdapter extends RecyclerView.Adapter<MyHandleProcessingTheClaimAdapter.Viewholder> {
    /**
     * Held by reference, not copied, so getItemCount always reflects the caller's current list.
     */
    private List<ApprovalDocumentsBean.AllApproverListBean> approverList;
    private MyHandleProcessingTheClaimAct myHandleProcessingTheClaimAct;
    /**
     * Null until setMakeacall is called; phone clicks do nothing while it is null.
     */
    private ProgressTheClaimRecyAdapter.Makeacall makeacall;


    public MyHandleProcessingTheClaimAdapter(MyHandleProcessingTheClaimAct myHandleProcessingTheClaimAct, List<ApprovalDocumentsBean.AllApproverListBean> approverList) {
        this.myHandleProcessingTheClaimAct = myHandleProcessingTheClaimAct;
        this.approverList = approverList;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row's root layout parameters are not resolved against
        // the RecyclerView.
        View view = View.inflate(myHandleProcessingTheClaimAct, R.layout.approval_documents_item, null);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, final int position) {
        // Each resultType from 0 to 3 picks an icon and one color for both the name and the
        // comment, and appends a bracketed label to "role-user"; 0 and 3 share the agree icon and
        // green.
        if (approverList.get(position).resultType == 0) {
            viewholder.iv_jindu.setImageDrawable(myHandleProcessingTheClaimAct.getResources().getDrawable(R.mipmap.icon_approval_agree));
            viewholder.tv_name.setTextColor(myHandleProcessingTheClaimAct.getResources().getColor(R.color.green));
            viewholder.tv_yijian.setTextColor(myHandleProcessingTheClaimAct.getResources().getColor(R.color.green));
            viewholder.tv_name.setText(approverList.get(position).roleName + "-" + approverList.get(position).userName + "    (发起)");
        } else if (approverList.get(position).resultType == 1) {
            viewholder.iv_jindu.setImageDrawable(myHandleProcessingTheClaimAct.getResources().getDrawable(R.mipmap.icon_approval_shenpizhong));
            viewholder.tv_name.setTextColor(myHandleProcessingTheClaimAct.getResources().getColor(R.color.lan_zi));
            viewholder.tv_yijian.setTextColor(myHandleProcessingTheClaimAct.getResources().getColor(R.color.lan_zi));
            viewholder.tv_name.setText(approverList.get(position).roleName + "-" + approverList.get(position).userName + "    (审批中)");
        } else if (approverList.get(position).resultType == 2) {
            viewholder.iv_jindu.setImageDrawable(myHandleProcessingTheClaimAct.getResources().getDrawable(R.mipmap.icon_approval_reject));
            viewholder.tv_name.setTextColor(myHandleProcessingTheClaimAct.getResources().getColor(R.color.red));
            viewholder.tv_yijian.setTextColor(myHandleProcessingTheClaimAct.getResources().getColor(R.color.red));
            viewholder.tv_name.setText(approverList.get(position).roleName + "-" + approverList.get(position).userName + "    (驳回)");
        } else if (approverList.get(position).resultType == 3) {
            viewholder.iv_jindu.setImageDrawable(myHandleProcessingTheClaimAct.getResources().getDrawable(R.mipmap.icon_approval_agree));
            viewholder.tv_name.setTextColor(myHandleProcessingTheClaimAct.getResources().getColor(R.color.green));
            viewholder.tv_yijian.setTextColor(myHandleProcessingTheClaimAct.getResources().getColor(R.color.green));
            viewholder.tv_name.setText(approverList.get(position).roleName + "-" + approverList.get(position).userName + "    (同意)");
        }

        // The last three characters of the time are dropped, so a 19-character value shows its
        // first 16; the value must have at least three characters. A null or empty time clears the
        // field, which matters because holders are reused for other rows.
        if (!TextUtils.isEmpty(approverList.get(position).approvalTime)) {
            String approvalTime = approverList.get(position).approvalTime;
            String substring = approvalTime.substring(0, (approvalTime.length() - 3));
            viewholder.tv_date.setText(substring);
        } else {
            viewholder.tv_date.setText("");
        }

        // Cleared explicitly when empty so a reused holder does not keep the previous row's
        // comment.
        if (!TextUtils.isEmpty(approverList.get(position).comment)) {
            viewholder.tv_yijian.setText(approverList.get(position).comment);
        } else {
            viewholder.tv_yijian.setText("");
        }

        // A new listener is set on every bind. It reads makeacall at click time and passes the
        // captured position and that entry's phone.
        viewholder.iv_tel.setOnClickListener(new View.OnClickListener() {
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
        private View v_line;
        private TextView tv_name;
        private ImageView iv_tel;
        private TextView tv_date;
        private TextView tv_yijian;

        /**
         * Each child is looked up once here, so binding makes no further findViewById calls.
         */
        public Viewholder(View view) {
            super(view);
            iv_jindu = (ImageView) view.findViewById(R.id.iv_jindu);
            v_line = view.findViewById(R.id.v_line);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_tel = (ImageView) view.findViewById(R.id.iv_tel);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_yijian = (TextView) view.findViewById(R.id.tv_yijian);
        }
    }

    public interface Makeacall {
        void Makeacall(int postion, String phone);
    }

    /**
     * Replaces any earlier listener. Rows that are already bound use the new one on their next
     * click, because onClick reads the field.
     */
    public void setMakeacall(ProgressTheClaimRecyAdapter.Makeacall makeacall) {
        this.makeacall = makeacall;
    }
}
