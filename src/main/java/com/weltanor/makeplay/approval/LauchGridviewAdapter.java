/*
 * Draws each CommunityListBean of the approval grid as an icon above a title, using the lists and
 * context inherited from MyBaseAdapter. Cells are recycled through a ViewHolder kept in each
 * view's tag.
 */
package com.weltanor.makeplay.approval;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.bean.CommunityListBean;

import java.util.List;

/**
 * 审批首页==》我的发起GridView
 *
 */
public class LauchGridviewAdapter extends MyBaseAdapter<CommunityListBean> {
    private Context c;

    public LauchGridviewAdapter(Context context, List<CommunityListBean> lists) {
        super(context, lists);
        this.c = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        if (convertView != null) {
            viewholder = (ViewHolder) convertView.getTag();
        } else {
            viewholder = new ViewHolder();
            convertView = View.inflate(context, R.layout.approval_grid_item, null);
            viewholder.image_item = (ImageView) convertView.findViewById(R.id.image_item);
            viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewholder.iv_new_message_marker = (ImageView) convertView.findViewById(R.id.iv_new_message_marker);
            convertView.setTag(viewholder);
        }
        // An empty name clears the icon and title, so a recycled view shows nothing for that item.
        if (!"".equals(lists.get(position).name)) {
            // imgUrl is used as a drawable resource id, not a URL; resources are read through c,
            // the same Context handed to the superclass.
            viewholder.image_item.setBackgroundDrawable(c.getResources().getDrawable(lists.get(position).imgUrl));
            viewholder.tv_title.setText(lists.get(position).name);
        } else {
            viewholder.image_item.setBackgroundDrawable(null);
            viewholder.tv_title.setText("");
        }
        return convertView;
    }

    /**
     * Kept in the cell's tag from its first inflation so recycled cells skip the findViewById
     * lookups.
     */
    class ViewHolder {
        ImageView image_item;
        TextView tv_title;
        ImageView iv_new_message_marker;
    }
}
