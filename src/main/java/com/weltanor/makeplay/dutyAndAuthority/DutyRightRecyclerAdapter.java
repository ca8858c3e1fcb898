/*
 * Right-hand list built from one flat list of RoleUserListABean that mixes group title rows and
 * member rows. Each bean's mold picks the row type: 0 gives a title showing groupName, and 1 gives
 * a member row with name, duty and phone. A member's name is drawn normally when status is 1;
 * otherwise it is greyed and has a suffix appended. Only member rows report clicks, and only when
 * a listener was supplied.
 */
package com.weltanor.makeplay.dutyAndAuthority;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.RoleUserListABean;
import com.weltanor.makeplay.contactTalbe.RvListener;
import com.weltanor.makeplay.view.HintDialog;

import java.util.List;

public class DutyRightRecyclerAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;

    private HintDialog hd;
    List<RoleUserListABean> list;
    Context context;
    RvListener listener;
    public DutyRightRecyclerAdapter(Activity activity,List<RoleUserListABean> list, Context context, RvListener listener){
        this.list=list;
        this.activity=activity;
        this.context=context;
        this.listener=listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // View type 0 builds a member row, and every other type, including -1, builds a title row.
        if(viewType==0){
            view= LayoutInflater.from(context).inflate(R.layout.duty_right_content,parent,false);
            return new ContentHolder(view);
        }else{
            view= LayoutInflater.from(context).inflate(R.layout.contacts_right_title,parent,false);

            return  new DutyRightRecyclerAdapter.TitleHolder(view);
        }

    }

    @Override
    public int getItemViewType(int position) {
        RoleUserListABean bean = list.get(position);
        // mold is mapped inversely to view types: mold 0 gives type 1 (title), mold 1 gives type 0
        // (member), and any other mold gives -1, which onCreateViewHolder also inflates as a
        // title.
        if(bean.mold==0){
            return 1;
        }else if(bean.mold==1){
            return 0;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ContentHolder){
            ContentHolder viewHolder= (ContentHolder) holder;
            // Only status 1 keeps the dark text color. Every other status value greys the name and
            // appends a suffix.
            if(list.get(position).status==1){
                viewHolder.tv_duty_name.setTextColor(activity.getResources().getColor(R.color.hei_zi));
                viewHolder.tv_duty_name.setText(list.get(position).realName);
            }else{
                viewHolder.tv_duty_name.setTextColor(activity.getResources().getColor(R.color.hui_di));
                viewHolder.tv_duty_name.setText(list.get(position).realName+"(离组)");
            }

            viewHolder.tv_duty_duty.setText(list.get(position).roleDuty);
            viewHolder.tv_duty_phone.setText(list.get(position).phone);
        }else if(holder instanceof TitleHolder){
            ((TitleHolder) holder).tv_group_name.setText(list.get(position).groupName);
        }


    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows nothing instead of failing.
        if(list!=null){
            return list.size();
        }
        return 0;
    }

    class ContentHolder extends RecyclerView.ViewHolder{
        private final TextView tv_duty_name;
        private final TextView tv_duty_duty;
        private final TextView tv_duty_phone;

        public ContentHolder(View itemView) {
            super(itemView);
            tv_duty_name = (TextView) itemView.findViewById(R.id.tv_duty_name);
            tv_duty_duty=(TextView) itemView.findViewById(R.id.tv_duty_duty);
            tv_duty_phone=(TextView) itemView.findViewById(R.id.tv_duty_phone);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check allows the adapter to be built without a listener, in which
                    // case taps do nothing.
                    if (listener != null) {
                        listener.onItemClick(v.getId(), getAdapterPosition());
                    }
                }
            });
        }
    }
    /**
     * Title rows get no click listener, so only member rows reach the RvListener.
     */
    class  TitleHolder extends RecyclerView.ViewHolder{
        private final TextView tv_group_name;

        public TitleHolder(View itemView) {
            super(itemView);
            tv_group_name = (TextView) itemView.findViewById(R.id.tv_group_name);
        }
    }
}
