/*
 * Lists a document's attachments by name in a RecyclerView and reports taps on a name to an
 * optional listener. Each row's click handler captures the name, type and position at bind time.
 * It calls the ExhibitionEnclosure given through setExhibitionEnclosure, and when none has been
 * set, taps do nothing.
 */
package com.weltanor.makeplay.approval;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.ApprovalDocumentsBean;

import java.util.List;

public class EnclosureAdapter extends RecyclerView.Adapter<EnclosureAdapter.Viewholder> {

    private LayoutInflater layoutInflater;
    /**
     * Read on each bind and for the item count; the adapter keeps the reference it is given.
     */
    private List<ApprovalDocumentsBean.AttachmentListBean> attachmentList;

    public EnclosureAdapter(LayoutInflater layoutInflater, List<ApprovalDocumentsBean.AttachmentListBean> attachmentList) {
        this.layoutInflater = layoutInflater;
        this.attachmentList = attachmentList;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.enclosure_adapter, null);
        Viewholder viewholder = new Viewholder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(Viewholder holder, final int position) {

        holder.enclosureTextview.setText(attachmentList.get(position).name);
        final String name = attachmentList.get(position).name;
        final int type = attachmentList.get(position).type;
        // A new listener is set on every bind, so a recycled row reports the item it was last
        // bound to.
        holder.enclosureTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(exhibitionEnclosure!=null){
                    exhibitionEnclosure.ExhibitionEnclosure(name, position,type);//点击监听

                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return attachmentList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        private TextView enclosureTextview;//文件


        public Viewholder(View itemView) {
            super(itemView);
            enclosureTextview = (TextView) itemView.findViewById(R.id.enclosure_textview);
        }
    }

    /**
     * Null until set; the click handler checks it, so rows can be bound before a listener is
     * attached.
     */
    private ExhibitionEnclosure exhibitionEnclosure;

    public void setExhibitionEnclosure(ExhibitionEnclosure exhibitionEnclosure) {
        this.exhibitionEnclosure = exhibitionEnclosure;
    }

    public interface ExhibitionEnclosure {

        /**
         * Receives the attachment name, its position in the list and the type value stored in the
         * bean.
         */
        void ExhibitionEnclosure(String name, int position,int type);
    }
}
