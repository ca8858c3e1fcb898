/*
 * Binds a flat list of contact beans to a RecyclerView that mixes group title rows and contact
 * rows, picking the row kind from each bean's mold value. Contact rows show name and duty, plus
 * either the phone number with a call icon or a masked number with no icon, depending on ifOpen.
 * Tapping the call icon opens a confirmation dialog. Confirming starts the dialer when CALL_PHONE
 * is already granted, and otherwise requests that permission through the Activity passed in. Taps
 * on a whole contact row go to the RvListener.
 */
package com.weltanor.makeplay.contactTalbe;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.RoleUserListABean;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.view.HintDialog;

import java.util.List;

public class ContactsRightRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<RoleUserListABean> list;
    Context context;
    RvListener listener;
    /**
     * Holds the dialog from the latest call-icon tap; its confirm and cancel callbacks dismiss it
     * through this field.
     */
    private HintDialog hd;
    private Activity activity;
    /**
     * The Activity is used only for the permission request; the Context inflates rows, builds
     * dialogs and starts the dialer.
     */
    public ContactsRightRecyclerAdapter(Activity activity,List<RoleUserListABean> list, Context context, RvListener listener) {
        this.list = list;
        this.activity=activity;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Type 0 is a contact row; every other type, including the -1 from getItemViewType, gets
        // the title layout.
        if (type == 0) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.contacts_right_content, viewGroup, false);
            return new ContentHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(context).inflate(R.layout.contacts_right_title, viewGroup, false);
            return new TitleHolder(inflate);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // mold 0 maps to view type 1 (title) and mold 1 maps to view type 0 (contact); any other
        // mold yields -1.
        RoleUserListABean roleUserListABean = list.get(position);
        if (roleUserListABean.mold == 0) {
            return 1;
        } else if (roleUserListABean.mold == 1) {
            return 0;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ContentHolder) {
            // Copied into a final local so the anonymous click listener can look up this row's
            // entry when it is tapped.
            final int position=i;
            ((ContentHolder) viewHolder).tv_contact_name.setText(list.get(i).contactName);
            ((ContentHolder) viewHolder).tv_contact_duty.setText(list.get(i).roleDuty);
            // A closed number is masked and its call icon set to GONE, so the dial dialog can be
            // opened only for open numbers.
            if (list.get(i).ifOpen){
                ((ContentHolder) viewHolder).tv_contact_phone.setText(list.get(i).phone);
                ((ContentHolder) viewHolder).iv_phone.setVisibility(View.VISIBLE);
            }else{
                ((ContentHolder) viewHolder).tv_contact_phone.setText("******");
                ((ContentHolder) viewHolder).iv_phone.setVisibility(View.GONE);
            }

            ((ContentHolder) viewHolder).iv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The prompt is built from the list entry at click time, with the contact name
                    // and the full phone number.
                    hd=new HintDialog(context," 是否拨打电话\n"+list.get(position).contactName+"  "+list.get(position).phone,"立即拨打");
                    hd.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog dialog) {
                            hd.dismiss();
                            // The permission is checked only after the user confirms; when it is
                            // held, a DIAL intent with a tel: URI from the entry's phone is
                            // started.
                            boolean phone = XXPermissions.isHasPermission(context, Manifest.permission.CALL_PHONE);
                            if(phone==true){
                                Intent call = new Intent("android.intent.action.DIAL");
                                call.setData(Uri.parse("tel:"+list.get(position).phone));
                                context.startActivity(call);
                            }else{
                                requestPermission();
                            }
                        }

                        @Override
                        public void onCancel(HintDialog dialog) {
                            hd.dismiss();
                        }
                    });
                    hd.show();
                }
            });
        } else if (viewHolder instanceof TitleHolder) {
            ((TitleHolder) viewHolder).tv_group_name.setText(list.get(i).groupName);
        }
    }

    /**
     * Requests CALL_PHONE through XXPermissions on the Activity; on denial, JumpPermissionSet
     * shows a hint dialog using the Context.
     */
    private void requestPermission(){
        XXPermissions.with(activity)
                .permission(Manifest.permission.CALL_PHONE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        JumpPermissionSet.showHinDialog(context);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no binding happens.
        return list != null ? list.size() : 0;
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        private final TextView tv_group_name;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            tv_group_name = itemView.findViewById(R.id.tv_group_name);
        }
    }

    /**
     * Row clicks are wired once per holder, not on each bind, so the position is read with
     * getAdapterPosition at click time.
     */
    class ContentHolder extends RecyclerView.ViewHolder {
        private final TextView tv_contact_name;
        private final TextView tv_contact_duty;
        private final TextView tv_contact_phone;
        private final ImageView iv_phone;
        public ContentHolder(@NonNull View itemView) {
            super(itemView);
            tv_contact_name = itemView.findViewById(R.id.tv_contact_name);
            tv_contact_duty = itemView.findViewById(R.id.tv_contact_duty);
            tv_contact_phone = itemView.findViewById(R.id.tv_contact_phone);
            iv_phone = itemView.findViewById(R.id.iv_phone);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Sends the row view's id and the current adapter position, which can be
                        // NO_POSITION if the holder has no adapter position; nothing is sent when
                        // no listener was given.
                        listener.onItemClick(view.getId(), getAdapterPosition());
                    }
                }
            });
        }
    }
}
