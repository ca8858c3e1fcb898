/*
 * Left-column title list in which the row at checkedPosition is drawn white and every other row
 * grey. setCheckedPosition moves the highlight and rebinds all rows. A tap on a row passes the row
 * view's id and its adapter position to the RvListener.
 */
package com.weltanor.makeplay.dutyAndAuthority;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.contactTalbe.RvListener;

import java.util.List;

public class DutyLeftRecyclerViewAdapter extends RecyclerView.Adapter<DutyLeftRecyclerViewAdapter.ViewHolder> {
    /**
     * Defaults to 0, so the first row is highlighted until setCheckedPosition is called.
     */
    private int checkedPosition;
    public void setCheckedPosition(int position){
        checkedPosition =position;
        // A full rebind is used so the previously highlighted row is also redrawn grey.
        notifyDataSetChanged();
    }
    Context context;
    List<String> list;
    RvListener listener;
    public  DutyLeftRecyclerViewAdapter(Context context,List<String> list,RvListener listener){
        this.context=context;
        this.list=list;

        this.listener = listener;
    }
    @Override
    public DutyLeftRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view= LayoutInflater.from(context).inflate(R.layout.contacts_left_item,parent,false);

        return new DutyLeftRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DutyLeftRecyclerViewAdapter.ViewHolder holder, int position) {
        holder.tv_leftTitle.setText(list.get(position));
       // Background is set in both branches because recycled rows keep their old color otherwise.
       if(position==checkedPosition){
           holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }else{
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
            tv_leftTitle= (TextView) itemView.findViewById(R.id.tv_leftTitle);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder's
                    // position is pending, and that value is passed on unchanged.
                    listener.onItemClick(v.getId(), getAdapterPosition());
                }
            });
        }
    }
}
