/*
 * Shows the attachment pictures of a makeup look, each with its name and a delete icon. The state
 * string given at construction decides which event a delete posts: "update" posts a detail event
 * and "add" posts an add event. Both events carry the position, the picture id and the attachment
 * package id. Any other state posts nothing.
 */
package com.weltanor.makeplay.sofa.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.sofa.bean.AddMakeUpDetailEventBean;
import com.weltanor.makeplay.sofa.bean.MakeUpDetailBean;
import com.weltanor.makeplay.sofa.bean.MakeUpDetailEventBean;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MakeUpPictureAdapter extends MyBaseAdapter<MakeUpDetailBean.AttachmentListBean> {

    /**
     * Must not be null, because the delete handler calls equals on it; only "update" and "add"
     * lead to an event.
     */
    private String state;

    public MakeUpPictureAdapter(Context context, List<MakeUpDetailBean.AttachmentListBean> lists, String state) {
        super(context, lists);
        this.state = state;
    }

    /**
     * Public hook for the owner to redraw the grid after it removes or adds pictures.
     */
    public void notifyData() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_makeuppicture_item, null);
            viewHolder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            viewHolder.tv_pictureName = (TextView) convertView.findViewById(R.id.tv_pictureName);
            convertView.setTag(viewHolder);
        }
        // The flag defaults to true when unset, which hides deletion unless it is explicitly
        // disabled.
        if (SharedPreferencesUtils.getBoolean(context, "readonly", true)) {
            viewHolder.iv_delete.setVisibility(View.GONE);
        }
        Glide.with(context).load(lists.get(position).getSdStorePath())
                .placeholder(R.mipmap.img_null)
                .error(R.mipmap.img_null)
                .centerCrop()
                .crossFade()
                .into(viewHolder.iv_picture);
        viewHolder.tv_pictureName.setText(lists.get(position).getName());
        // Rebinding replaces this listener, so the index it posts is always the position this row
        // currently shows. Subscribers receive both the index and the ids.
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("xxx", state + "---" + position);
                // Both branches fill in identical fields; the only difference is the event type,
                // which selects which screen's subscriber responds.
                if (state.equals("update")) {
                    MakeUpDetailEventBean event = new MakeUpDetailEventBean();
                    event.index = position;
                    event.pictureId = lists.get(position).getId();
                    event.attpackId = lists.get(position).getAttpackId();
                    EventBus.getDefault().post(event);
                } else if (state.equals("add")) {
                    AddMakeUpDetailEventBean event = new AddMakeUpDetailEventBean();
                    event.index = position;
                    event.pictureId = lists.get(position).getId();
                    event.attpackId = lists.get(position).getAttpackId();
                    EventBus.getDefault().post(event);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_picture;
        ImageView iv_delete;
        TextView tv_pictureName;
    }
}
