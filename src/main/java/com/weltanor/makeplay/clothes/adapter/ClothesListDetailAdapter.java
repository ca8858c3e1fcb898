/*
 * Binds each costume of one role to a row showing its image, description, role name with costume
 * number, and the number of scenes that use it. The view role id passed at construction, together
 * with the clicked row's clothing id, opens ClothesScenarioListAct. Rows are reused through a
 * holder kept in the view tag.
 */
package com.weltanor.makeplay.clothes.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.clothes.ClothesScenarioListAct;
import com.weltanor.makeplay.clothes.bean.ClothesListDetailBean;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.util.List;

public class ClothesListDetailAdapter extends MyBaseAdapter<ClothesListDetailBean.ActorInfoBean.ClothingListBean> {
    /**
     * Passed unchanged into every scene-list Intent this adapter starts.
     */
    private String viewRoleId;

    public ClothesListDetailAdapter(Context context, List<ClothesListDetailBean.ActorInfoBean.ClothingListBean> list, String viewRoleId) {
        super(context, list);
        this.viewRoleId = viewRoleId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_makeuplistdetail_item, null);
            holder.tv_actorName = (TextView) convertView.findViewById(R.id.tv_actorName);
            holder.tv_isViewSum = (TextView) convertView.findViewById(R.id.tv_isViewSum);
            holder.iv_makeUp = (ImageView) convertView.findViewById(R.id.iv_makeUp);
            holder.iv_isViewSum = (LinearLayout) convertView.findViewById(R.id.iv_isViewSum);
            holder.tv_explain = (TextView) convertView.findViewById(R.id.tv_explain);
            convertView.setTag(holder);
        }
        // The scene-count link is hidden when the "readonly" preference is true, and also when it
        // has never been stored, since the default is true.
        if (SharedPreferencesUtils.getBoolean(context, "readonly", true)) {
            holder.iv_isViewSum.setVisibility(View.GONE);
        }
        // Loads the small-image path; the same null-image resource is shown while loading and when
        // the load fails, cropped to fill the view.
        Glide.with(context).load(lists.get(position).sdStorePath).
                placeholder(R.mipmap.img_null).
                error(R.mipmap.img_null).
                centerCrop().
                crossFade().
                into(holder.iv_makeUp);
        holder.tv_explain.setText(lists.get(position).clothingExplain);
        // The int clothingNo is added straight after roleName, for example "Lead" and 3 give
        // "Lead3".
        holder.tv_actorName.setText((lists.get(position).roleName) + (lists.get(position).clothingNo));
        holder.tv_isViewSum.setText((lists.get(position).viewSum) + " 场");
        // A new listener is set on every bind, so a recycled row always opens the scenes for the
        // position it currently shows.
        holder.iv_isViewSum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read when the click happens, using the position captured by this
                // bind.
                ClothesListDetailBean.ActorInfoBean.ClothingListBean clothingListBean = lists.get(position);
                Intent intent = new Intent(context, ClothesScenarioListAct.class);
                intent.putExtra("viewRoleId", viewRoleId);
                intent.putExtra("clothingId", clothingListBean.clothingId);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tv_actorName;
        TextView tv_isViewSum;
        ImageView iv_makeUp;
        LinearLayout iv_isViewSum;
        TextView tv_explain;
    }
}
