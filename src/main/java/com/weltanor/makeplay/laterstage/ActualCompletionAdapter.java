/*
 * Shows a list of attachment beans in a RecyclerView, one row per attachment with its name and a
 * delete icon. Taps are not handled here but are forwarded to two optional listeners set through
 * setters. A row tap passes the attachment's stored path, type and name, and the delete icon
 * passes its id. The list is held by reference, so the caller owns it and must notify the adapter
 * after changing it. A "readonly" preference, read on every bind, hides the delete icon.
 */
package com.weltanor.makeplay.laterstage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.util.List;

public class ActualCompletionAdapter extends RecyclerView.Adapter<ActualCompletionAdapter.Viewholder> {
    private ActualCompletionAct actualCompletionAct;
    private List<ActualCompletionUploadExhibitionBean.DataBean.AttachmentListBean> fileLists;

    public ActualCompletionAdapter (ActualCompletionAct actualCompletionAct,List<ActualCompletionUploadExhibitionBean.DataBean.AttachmentListBean> fileLists) {
        this.actualCompletionAct=actualCompletionAct;
        this.fileLists=fileLists;
    }


    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null root means the parent's layout parameters are not applied to the inflated row.
        View view = View.inflate(actualCompletionAct, R.layout.approval_file_item,null);
        Viewholder viewholder = new Viewholder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, final int position) {

        // The default is false, so when the key was never stored the delete icon stays visible.
        if(SharedPreferencesUtils.getBoolean(actualCompletionAct,"readonly",false)){
            viewholder.ivFileDelete.setVisibility(View.GONE);
        }

        viewholder.tvFileName.setText(fileLists.get(position).getName());

        //点击查看附件
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after binding still takes effect;
                // with none set the tap does nothing.
                if (displaypicturedocument!=null){
                    // Sends the stored path, type and file name of the attachment at the bound position.
                    displaypicturedocument.Displaypicturedocument(fileLists.get(position).getHdStorePath(),fileLists.get(position).getType(),fileLists.get(position).getName());
                }
            }


        });

        // 附件删除
        viewholder.ivFileDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteattachment!=null){
                    // Passes the attachment's id, not the list position.
                    deleteattachment.Deleteattachment(fileLists.get(position).getId());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Throws if the list given to the constructor was null.
        return fileLists.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        private TextView tvFileName;
        private ImageView ivFileDelete;

        public Viewholder(View view) {
            super(view);
            tvFileName = (TextView) view.findViewById(R.id.tv_file_name);
            ivFileDelete = (ImageView) view.findViewById(R.id.iv_file_delete);

        }
    }


    //删除的回调
    public interface Deleteattachment{
        void Deleteattachment(String positonId);
    }
    private Deleteattachment deleteattachment;

    public void setDeleteattachment(Deleteattachment deleteattachment) {
        this.deleteattachment = deleteattachment;
    }

    //点击查看附件的接口
    public interface Displaypicturedocument{
        /**
         * At the call in this adapter the third argument receives the attachment's name.
         */
        void Displaypicturedocument(String path,int type,String id);
    }

    //点击查看附件的回调
    private Displaypicturedocument displaypicturedocument;

    public void setDisplaypicturedocument(Displaypicturedocument displaypicturedocument) {
        this.displaypicturedocument = displaypicturedocument;
    }
}
