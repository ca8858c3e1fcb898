/*
 * RecyclerView adapter that shows one row per attachment with the attachment's name, and always
 * hides the row's image view. A click on the name goes to the one listener passed to
 * setExhibitionApprovalDocument, along with the row position and the attachment type. The
 * constructor keeps a reference to the caller's list rather than a copy, so changes the caller
 * makes to it show up in later binds.
 */
package com.weltanor.makeplay.approval;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.ApprovalDocumentsBean;

import java.util.List;

public class ApprovalDocumentsAdapter extends RecyclerView.Adapter<ApprovalDocumentsAdapter.Viewholder> {
    private LayoutInflater layoutInflater;
    private List<ApprovalDocumentsBean.AttachmentListBean> attachmentList;

    public ApprovalDocumentsAdapter(LayoutInflater layoutInflater, List<ApprovalDocumentsBean.AttachmentListBean> attachmentList) {
        this.layoutInflater = layoutInflater;
        this.attachmentList = attachmentList;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item layout's root layout params are not resolved
        // against the RecyclerView.
        View view = layoutInflater.inflate(R.layout.approval_file_item, null);
        Viewholder viewholder = new Viewholder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, final int position) {
        // Position and type are captured at bind time, so the click reports the values the row had
        // when it was last bound.
        final int type =attachmentList.get(position).type;
        viewholder.iv.setVisibility(View.GONE);
        viewholder.tv.setText(attachmentList.get(position).name);
        viewholder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; clicks before a listener is set are ignored.
                if (exhibitionApprovalDocument != null) {
                    exhibitionApprovalDocument.ExhibitionApprovalDocument(position,type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return attachmentList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        private TextView tv;
        private ImageView iv;
        public Viewholder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.tv_file_name);
            iv = (ImageView) view.findViewById(R.id.iv_file_delete);
        }
    }

    private ExhibitionApprovalDocument exhibitionApprovalDocument;

    public static interface ExhibitionApprovalDocument {
        public void ExhibitionApprovalDocument(int position,int type);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setExhibitionApprovalDocument(ExhibitionApprovalDocument exhibitionApprovalDocument) {
        this.exhibitionApprovalDocument = exhibitionApprovalDocument;
    }
}
