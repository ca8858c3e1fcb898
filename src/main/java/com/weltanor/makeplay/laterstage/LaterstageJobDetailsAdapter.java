/*
 * Lists job items in a RecyclerView, each row showing a 1-based sequence number and the item name.
 * Tapping a row reads eight string fields of that item and passes them to the callback registered
 * with setLaterstageJobDetailsContent; without a callback the tap does nothing. The item list is
 * held by reference, so the caller's changes show up on the next bind.
 */
package com.weltanor.makeplay.laterstage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanor.makeplay.R;

import java.util.List;

public class LaterstageJobDetailsAdapter extends RecyclerView.Adapter<LaterstageJobDetailsAdapter.Viewholder> {
    private LaterStageJobDetailsAct laterStageJobDetailsAct;
    private List<LaterStageProjectDetailsDateBean.DataBean.ItemsBean> mData;
    private LaterstageJobDetailsContent laterstageJobDetailsContent;
    public LaterstageJobDetailsAdapter(LaterStageJobDetailsAct laterStageJobDetailsAct,List<LaterStageProjectDetailsDateBean.DataBean.ItemsBean> mData) {
        this.laterStageJobDetailsAct=laterStageJobDetailsAct;
        this.mData=mData;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent; the RecyclerView attaches the row itself.
        View view = View.inflate(laterStageJobDetailsAct, R.layout.activity_laterstagejobdetails_adapter, null);
        Viewholder viewholder=new Viewholder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, final int position) {
        // Adding "" turns the number into text; a plain int would be taken by setText as a
        // resource id. Position 0 shows "1".
        viewholder.jobdetailsadaptersequence.setText((position+1)+"");
        viewholder.jobdetailsadaptercontent.setText(mData.get(position).getName());
        // The listener captures the bind-time position and reads the item's fields only when the
        // row is clicked.
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String itemId=mData.get(position).getItemId();
                String infoId=mData.get(position).getInfoId();
                String ContentName=mData.get(position).getName();
                String workload=mData.get(position).getWorkload();
                String StartTime=mData.get(position).getStartTime();
                String endTime=mData.get(position).getEndTime();
                String note=mData.get(position).getNote();
                String attpackId=mData.get(position).getAttpackId();
                // Null check lets taps be ignored until a callback is registered.
                if (laterstageJobDetailsContent!=null){
                    laterstageJobDetailsContent.LaterstageJobDetailsContent(itemId,infoId,ContentName,workload,StartTime,endTime,note,attpackId);
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        // mData must be non-null, or counting the rows fails.
        return mData.size();
    }

    public  class Viewholder extends RecyclerView.ViewHolder {
        private TextView jobdetailsadaptersequence;
        private TextView jobdetailsadaptercontent;
        private ImageView jobdetailsadatertiaozhuan;
        public Viewholder(View view) {
            super(view);
            jobdetailsadaptersequence=(TextView) view.findViewById(R.id.jobdetailsadapter_sequence);
            jobdetailsadaptercontent=(TextView) view.findViewById(R.id.jobdetailsadapter_content);
            jobdetailsadatertiaozhuan=(ImageView) view.findViewById(R.id.jobdetailsadater_tiaozhuan);

        }
    }
    public void setLaterstageJobDetailsContent(LaterstageJobDetailsContent laterstageJobDetailsContent) {
        this.laterstageJobDetailsContent = laterstageJobDetailsContent;
    }

    /**
     * Receives the tapped item's fields in the order itemId, infoId, name, workload, start time,
     * end time, note, attpackId.
     */
    public interface LaterstageJobDetailsContent {
       void LaterstageJobDetailsContent(String itemId,String infoId, String ContentName, String workload, String StartTime, String endTime,String note,String attpackId);
    }
}
