/*
 * Renders the flat staff list built by SelectStaffAct: header rows (mold 0) show a group name, and
 * member rows (mold 1) show name, role and phone. getItemViewType maps mold to a view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from the same
 * list position. Only member rows report clicks, passing the adapter position back through
 * RvListener.
 */
package com.weltanor.makeplay.localeschedule;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.RoleUserListABean;
import com.weltanor.makeplay.contactTalbe.RvListener;
import com.weltanor.makeplay.view.HintDialog;

import java.util.List;

public class StaffDutyRightRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; a null list gives zero rows.
     */
    List<RoleUserListABean> list;
    Context context;
    RvListener listener;

    private Activity activity;
    private HintDialog hintDialog;


    /**
     * Inflation uses context rather than activity; SelectStaffAct passes itself as both.
     */
    public StaffDutyRightRecyclerAdapter(Activity activity, List<RoleUserListABean> list, Context context, RvListener listener) {
        this.list = list;
        this.activity = activity;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.duty_right_content, parent, false);
            return new StaffDutyRightRecyclerAdapter.ContentHolder(view);

        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.contacts_right_title, parent, false);
            return new StaffDutyRightRecyclerAdapter.TitleHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        RoleUserListABean roleUserListA = list.get(position);
        if (roleUserListA.mold == 0) {
            return 1;
        } else if (roleUserListA.mold == 1) {
            return 0;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is chosen by holder class, so a header row reads only groupName and a member row
        // reads only realName, roleDuty and phone.
        if (holder instanceof ContentHolder) {
            ContentHolder hd = (ContentHolder) holder;
            hd.tv_duty_name.setText(list.get(position).realName);
            hd.tv_duty_duty.setText(list.get(position).roleDuty);
            hd.tv_duty_phone.setText(list.get(position).phone);
        } else if (holder instanceof TitleHolder) {
            TitleHolder hd = (TitleHolder) holder;
            hd.tv_group_name.setText(list.get(position).groupName);
        }
    }

    @Override
    public int getItemCount() {

        return list != null ? list.size() : 0;
    }

    class ContentHolder extends RecyclerView.ViewHolder {

        private final TextView tv_duty_name;
        private final TextView tv_duty_duty;
        private final TextView tv_duty_phone;
        private final ImageView iv_next;

        public ContentHolder(View itemView) {
            super(itemView);
            tv_duty_name = (TextView) itemView.findViewById(R.id.tv_duty_name);
            tv_duty_duty = (TextView) itemView.findViewById(R.id.tv_duty_duty);
            tv_duty_phone = (TextView) itemView.findViewById(R.id.tv_duty_phone);
            iv_next = (ImageView) itemView.findViewById(R.id.iv_next);
            // The arrow icon is always hidden in this picker.
            iv_next.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time rather than captured at bind time.
                        listener.onItemClick(v.getId(), getAdapterPosition());
                    }
                }
            });
        }

    }

    /**
     * Header rows have no click listener, so group titles cannot be picked.
     */
    class TitleHolder extends RecyclerView.ViewHolder {

        private final TextView tv_group_name;

        public TitleHolder(View itemView) {
            super(itemView);
            tv_group_name = (TextView) itemView.findViewById(R.id.tv_group_name);
        }
    }
}
