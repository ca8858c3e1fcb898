/*
 * RecyclerView adapter for the leaf policy documents of one row. Each item shows the title, plus a
 * new badge and a hot badge when the matching flag equals 1. Clicking an item passes its url and
 * title to the ThreeInterface listener set with setThreeClick, if there is one.
 */
package com.weltanor.makeplay.community;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.PolicyBean;

import java.util.List;

public class ThreePolicyAdapter  extends RecyclerView.Adapter<ThreePolicyAdapter.Viewholder> {
    /**
     * Documents of one row, read by position on every bind and click.
     */
    private List<PolicyBean.Data.Info.Child.ChildTwo.InfoTwo> info;
    private LayoutInflater layoutInflater;

    public ThreePolicyAdapter(LayoutInflater layoutInflater, List<PolicyBean.Data.Info.Child.ChildTwo.InfoTwo> info) {
        this.layoutInflater = layoutInflater;
        this.info = info;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.policy_threelevellist_recy ,null);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, final int position) {
        holder.policythreerecyclerviewtextview.setText(info.get(position).getTitle());
        // Any flag value other than 1, including 0, hides the badge. Both branches set visibility
        // because holders are reused between positions.
        if (info.get(position).getIsNew() == 1){
            holder.policythreerecyclerviewnew.setVisibility(View.VISIBLE);
        }else {
            holder.policythreerecyclerviewnew.setVisibility(View.GONE);
        }

        // The hot badge follows the same rule, independently of the new flag, so an item can show
        // both badges.
        if (info.get(position).getIsHot() == 1){
            holder.policythreerecyclerviewhot.setVisibility(View.VISIBLE);
        }else {
            holder.policythreerecyclerviewhot.setVisibility(View.GONE);
        }
        // The listener reads the item at the bound position at tap time; without a listener the
        // tap does nothing.
        holder.itemView.setOnClickListener( view -> {
            if(threeInterface!=null){
                threeInterface.treecanshu(info.get(position).getUrl(),info.get(position).getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Item count is the size of the list given at construction.
        return info.size();
    }
    /**
     * Tap receiver, set after construction through setThreeClick.
     */
    private ThreeInterface threeInterface;
    public void setThreeClick(ThreeInterface threeClick){
        threeInterface=threeClick;
    }
    public interface  ThreeInterface{
        void treecanshu(String string ,String title);
    }
    /**
     * Looks up the title and both badge views once, when the holder is created.
     */
    public class Viewholder extends RecyclerView.ViewHolder{
        private TextView policythreerecyclerviewtextview;
        private ImageView policythreerecyclerviewnew;
        private ImageView policythreerecyclerviewhot;

        public Viewholder(View itemView) {
            super(itemView);
            policythreerecyclerviewtextview = (TextView) itemView.findViewById(R.id.policy_three_recyclerview_textview);
            policythreerecyclerviewnew = (ImageView) itemView.findViewById(R.id.policy_three_recyclerview_new);
            policythreerecyclerviewhot = (ImageView) itemView.findViewById(R.id.policy_three_recyclerview_hot);
        }
    }
}
