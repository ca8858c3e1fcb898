/*
 * Adapter for the left group column: one title row per string, with the checked row drawn white
 * and the others grey. A row tap reports the view id and the current adapter position to the
 * RvListener. checkedPosition starts at 0, so the first row is highlighted until
 * setCheckedPosition changes it.
 */
package com.weltanor.makeplay.contactTalbe;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanor.makeplay.R;

import java.util.List;

public class ContactsLeftRecyclerViewAdapter extends RecyclerView.Adapter<ContactsLeftRecyclerViewAdapter.ViewHolder> {

    /**
     * Shared by reference with the caller, so changes the caller makes show up on the next notify.
     */
    List<String> list;
    Context context;
    RvListener listener;
    private int checkedPosition;

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        // Rebinds every row so the old highlight clears and the new one appears.
        notifyDataSetChanged();
    }

    public ContactsLeftRecyclerViewAdapter(Context context, List<String> list, RvListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.contacts_left_item, parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_leftTitle.setText(list.get(position));
        // Exactly one row, the one matching checkedPosition, gets the white background.
        if (position == checkedPosition) {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#e9e9e9"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_leftTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_leftTitle = (TextView) itemView.findViewById(R.id.tv_leftTitle);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position at click time rather than at bind time, so the value stays
                    // right after the list changes.
                    listener.onItemClick(v.getId(),getAdapterPosition());
                }
            });
        }
    }

}
