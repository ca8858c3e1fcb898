/*
 * Renders a list of approvers, one row per entry, from a list held by reference. onBindViewHolder
 * picks each row's icon and text colors from resultType and builds a "role-user" name line with a
 * status suffix. It also shortens the approval time, shows the comment and wires the phone icon.
 * Phone taps go to a callback installed with setMakeacall, which takes the
 * ProgressTheClaimRecyAdapter.Makeacall type. The activity passed to the constructor is the
 * context for inflation and for every drawable and color lookup.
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

public class MyLaunchProcessingTheClaimAdapter extends RecyclerView.Adapter<MyLaunchProcessingTheClaimAdapter.Viewholder> {
    /**
     * Used as the inflation context and as the source of resources for the icons and colors.
     */
    private  MyLaunchProcessingTheClaimAct myLaunchProcessingTheClaimAct;
    /**
     * Held by reference, so getItemCount and each bind read the caller's current list.
     */
    private List<ApprovalDocumentsBean.AllApproverListBean> approverList;

    public MyLaunchProcessingTheClaimAdapter( MyLaunchProcessingTheClaimAct myLaunchProcessingTheClaimAct,  List<ApprovalDocumentsBean.AllApproverListBean> approverList) {

        this.myLaunchProcessingTheClaimAct =  myLaunchProcessingTheClaimAct;
        this.approverList=approverList;
    }

    @Override
    public MyLaunchProcessingTheClaimAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes on the row's root in the XML are
        // not applied against the RecyclerView.
        View view=View.inflate(myLaunchProcessingTheClaimAct,R.layout.approval_documents_item,null);
        return new MyLaunchProcessingTheClaimAdapter.Viewholder(view);
    }

    @Override
    public void onBindViewHolder(MyLaunchProcessingTheClaimAdapter.Viewholder viewholder, final int position) {

        // resultType picks one of four looks: 0 and 3 share the agree icon and green, 1 uses the
        // in-progress icon and lan_zi, and 2 uses the reject icon and red. Each case gives the
        // comment view the same color as the name line and appends its own suffix to the name. Any
        // other value leaves the icon, colors and name as they were.
        if(approverList.get(position).resultType==0){
            viewholder.iv_jindu.setImageDrawable(myLaunchProcessingTheClaimAct.getResources().getDrawable(R.mipmap.icon_approval_agree));
            viewholder.tv_name.setTextColor(myLaunchProcessingTheClaimAct.getResources().getColor(R.color.green));
            viewholder.tv_yijian.setTextColor(myLaunchProcessingTheClaimAct.getResources().getColor(R.color.green));
            viewholder.tv_name.setText(approverList.get(position).roleName+"-"+approverList.get(position).userName+"    (发起)");
        }else if(approverList.get(position).resultType==1){
            viewholder.iv_jindu.setImageDrawable(myLaunchProcessingTheClaimAct.getResources().getDrawable(R.mipmap.icon_approval_shenpizhong));
            viewholder.tv_name.setTextColor(myLaunchProcessingTheClaimAct.getResources().getColor(R.color.lan_zi));
            viewholder.tv_yijian.setTextColor(myLaunchProcessingTheClaimAct.getResources().getColor(R.color.lan_zi));
            viewholder.tv_name.setText(approverList.get(position).roleName+"-"+approverList.get(position).userName+"    (审批中)");
        }else if(approverList.get(position).resultType==2){
            viewholder.iv_jindu.setImageDrawable(myLaunchProcessingTheClaimAct.getResources().getDrawable(R.mipmap.icon_approval_reject));
            viewholder.tv_name.setTextColor(myLaunchProcessingTheClaimAct.getResources().getColor(R.color.red));
            viewholder.tv_yijian.setTextColor(myLaunchProcessingTheClaimAct.getResources().getColor(R.color.red));
            viewholder.tv_name.setText(approverList.get(position).roleName+"-"+approverList.get(position).userName+"    (驳回)");
        }else if(approverList.get(position).resultType==3){
            viewholder.iv_jindu.setImageDrawable(myLaunchProcessingTheClaimAct.getResources().getDrawable(R.mipmap.icon_approval_agree));
            viewholder.tv_name.setTextColor(myLaunchProcessingTheClaimAct.getResources().getColor(R.color.green));
            viewholder.tv_yijian.setTextColor(myLaunchProcessingTheClaimAct.getResources().getColor(R.color.green));
            viewholder.tv_name.setText(approverList.get(position).roleName+"-"+approverList.get(position).userName+"    (同意)");
        }

                // Drops the last three characters of approvalTime, e.g. "10:15:30" becomes
                // "10:15". A non-empty value shorter than three characters throws. An empty time
                // clears the date view.
                if (!TextUtils.isEmpty(approverList.get(position).approvalTime)){
                    String st = approverList.get(position).approvalTime;
                    String substring = st.substring(0, st.length() - 3);
                    viewholder.tv_date.setText(substring);

                }else {
                    viewholder.tv_date.setText("");
                }

        // An empty comment clears the comment view.
        if (!TextUtils.isEmpty(approverList.get(position).comment)){
            viewholder.tv_yijian.setText(approverList.get(position).comment);

        }else {
            viewholder.tv_yijian.setText("");
        }
        // The listener captures position at bind time and looks up that entry's phone only when
        // tapped; nothing happens while no callback is set.
        viewholder.iv_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (makeacall!=null)
                makeacall.Makeacall(position,approverList.get(position).phone);

            }
        });

       }

    @Override
    public int getItemCount() {
        // The row count follows the list's size at the moment RecyclerView asks.
        return approverList.size();
    }

    /**
     * Looks up the row's views once per holder so each bind reuses them.
     */
    public class Viewholder extends RecyclerView.ViewHolder {

        private ImageView iv_jindu;
        private View v_line;
        private TextView tv_name;
        private ImageView  iv_tel;
        private TextView tv_date;
        private TextView tv_yijian;

        public Viewholder(View itemView) {
            super(itemView);

            iv_jindu=(ImageView)itemView.findViewById(R.id.iv_jindu);
            v_line=itemView.findViewById(R.id.v_line);
            tv_name=(TextView)itemView.findViewById(R.id.tv_name);

            iv_tel=(ImageView)itemView.findViewById(R.id.iv_tel);
            tv_date=(TextView)itemView.findViewById(R.id.tv_date);
            tv_yijian=(TextView)itemView.findViewById(R.id.tv_yijian);
        }
    }
    /**
     * Can be called before or after the list is shown, because the click listener reads the field
     * at tap time.
     */
    public void setMakeacall(ProgressTheClaimRecyAdapter.Makeacall makeacall) {
        this.makeacall = makeacall;
    }

    private ProgressTheClaimRecyAdapter.Makeacall makeacall;
    public interface  Makeacall{
        void Makeacall(int positon,String phone);
    }

}
