/*
 * Lists the attachment files of an application in a RecyclerView, one row per UpImgBean, showing
 * the last path segment of its name next to a delete icon that read-only mode hides. Taps are not
 * handled here: a name tap passes imgUrl, actionType, position and type to the
 * ExhibitionInitiateApply listener, and a delete tap passes actionType and position to the
 * DeleteInitiateApply listener. Each tap does nothing until the matching setter has been called,
 * and the list itself is never changed by this adapter.
 */
package com.weltanor.makeplay.approval;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.UpImgBean;

import java.io.File;
import java.util.List;

public class InitiateApplyAdapter extends RecyclerView.Adapter<InitiateApplyAdapter.Viewholder>{
    private LayoutInflater layoutInflater;
    private List<UpImgBean> objects;
    private boolean readonly;
    public InitiateApplyAdapter(LayoutInflater layoutInflater,List<UpImgBean> objects,boolean readonly){
        this.layoutInflater=layoutInflater;
        this.objects=objects;
        this.readonly=readonly;
    }
    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's root layout attributes are not resolved against
        // the RecyclerView.
        View view=layoutInflater.inflate(R.layout.approval_file_item, null);
        Viewholder viewholder=new Viewholder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(Viewholder holder, final int position) {
        // The name is treated as a file path and only its last segment is shown: "/a/b/report.pdf"
        // displays as "report.pdf".
        File file=new File(objects.get(position).name);
        holder.tvfilename.setText(file.getName());
        // Visibility is set in both branches because holders are reused across rows.
        if (readonly){
            holder.ivfiledelete.setVisibility(View.GONE);
        }else {
            holder.ivfiledelete.setVisibility(View.VISIBLE);
        }
        // Both listeners capture the position as bound, and each bind replaces the listeners on
        // the reused views.
        holder.tvfilename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exhibitionInitiateApply!=null){
                    exhibitionInitiateApply.ExhibitionInitiateApply(objects.get(position).imgUrl,objects.get(position).actionType,position,objects.get(position).type);
                }
            }
        });
        holder.ivfiledelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteInitiateApply!=null){
                    deleteInitiateApply.DeleteInitiateApply(objects.get(position).actionType,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }
    public class Viewholder extends RecyclerView.ViewHolder {

        private TextView tvfilename;
        private ImageView ivfiledelete;

        public Viewholder(View itemView) {
            super(itemView);
            tvfilename=(TextView)itemView.findViewById(R.id.tv_file_name);
            ivfiledelete=(ImageView)itemView.findViewById(R.id.iv_file_delete);
        }
    }

    //点击列表
    public interface ExhibitionInitiateApply{
        void ExhibitionInitiateApply(String imgUrl,String actionType,int position, String type);
    }
    private ExhibitionInitiateApply exhibitionInitiateApply;

    public void setExhibitionInitiateApply(ExhibitionInitiateApply exhibitionInitiateApply) {
        this.exhibitionInitiateApply = exhibitionInitiateApply;
    }

    /**
     * 删除
     */
    public interface DeleteInitiateApply{
        void DeleteInitiateApply(String actionType,int position);
    }
    private DeleteInitiateApply deleteInitiateApply;

    public void setDeleteInitiateApply(DeleteInitiateApply deleteInitiateApply) {
        this.deleteInitiateApply = deleteInitiateApply;
    }
}
