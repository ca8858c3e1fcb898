/*
 * Binds storyboard shots to RecyclerView cards, each showing the shot's preview image and a
 * caption with its lens number and attachment count. Row taps are not handled here. They are
 * forwarded to the RvListener given at construction, with the tapped view's id and the holder's
 * current adapter position. The list is kept by reference, so its size is read again on each
 * getItemCount call.
 */
package com.weltanor.makeplay.storyboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.contactTalbe.RvListener;
import com.weltanor.makeplay.storyboard.bean.StoryBoardBean;

import java.util.List;

public class MyStoryboardAdapter extends RecyclerView.Adapter<MyStoryboardAdapter.MyViewHolder> {

    private final Context context;
    private List<StoryBoardBean.ResultListBean.StoryBoardListBean> list;
    RvListener listener;
    public MyStoryboardAdapter(Context context, List<StoryBoardBean.ResultListBean.StoryBoardListBean> list, RvListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_rc_storyboard_item, null);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Loads the standard-quality path with Glide, showing the img_null drawable while loading
        // and on failure, center-cropped and faded in.
        Glide.with(context)
                .load(list.get(position).sdStorePath)
                .placeholder(R.mipmap.img_null)
                .error(R.mipmap.img_null)
                .centerCrop()
                .crossFade()
                .listener(new RequestListener<String, GlideDrawable>() {
                    // Both callbacks return false, which lets Glide carry on with its default
                    // handling: it sets the error drawable on failure and the loaded image on
                    // success.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(holder.iv_img);

        // Caption is lensNo, the 镜 marker and attachmentSize in brackets; lensNo "3" with
        // attachmentSize 2 gives "3 镜  (2)".
        holder.tv_depict.setText(list.get(position).lensNo + " 镜  ("+ list.get(position).attachmentSize +")");

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_img;
        private final TextView tv_depict;
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_depict = (TextView) itemView.findViewById(R.id.tv_depict);

            // One listener is set per holder when the holder is created. The position is read at
            // click time, so a recycled holder reports its current row. getAdapterPosition gives
            // RecyclerView.NO_POSITION if the row has been removed since.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if(listener != null){
                        listener.onItemClick(v.getId(),getAdapterPosition());
                    }
                }
            });
        }
    }
}
