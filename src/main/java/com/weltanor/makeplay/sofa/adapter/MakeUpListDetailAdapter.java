/*
 * Lists the makeup looks for one actor role, each with its image, an explanation, a name and a
 * scene count. Tapping the count area opens the scene list activity for that look; the area is
 * hidden when the read-only preference is true or unset. Every row shares the role id given at
 * construction.
 */
package com.weltanor.makeplay.sofa.adapter;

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
import com.weltanor.makeplay.sofa.MakeUpScenarioListAct;
import com.weltanor.makeplay.sofa.bean.MakeUpListDetailBean;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.util.List;

public class MakeUpListDetailAdapter extends MyBaseAdapter<MakeUpListDetailBean.ActorInfoBean.MakeupListBean> {

    /**
     * The same role id is forwarded in the intent of every row; only the makeup id differs per
     * row.
     */
    private String viewRoleId;

    public MakeUpListDetailAdapter(Context context, List<MakeUpListDetailBean.ActorInfoBean.MakeupListBean> lists, String viewRoleId) {
        super(context, lists);
        this.viewRoleId = viewRoleId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_makeuplistdetail_item, null);
            viewHolder.tv_actorName = (TextView) convertView.findViewById(R.id.tv_actorName);
            viewHolder.tv_isViewSum = (TextView) convertView.findViewById(R.id.tv_isViewSum);
            viewHolder.iv_makeUp = (ImageView) convertView.findViewById(R.id.iv_makeUp);
            viewHolder.iv_isViewSum = (LinearLayout) convertView.findViewById(R.id.iv_isViewSum);
            viewHolder.tv_explain = (TextView) convertView.findViewById(R.id.tv_explain);
            convertView.setTag(viewHolder);
        }
        // An unset read-only flag counts as true, so the scene-count link is hidden unless the
        // flag was stored as false.
        if (SharedPreferencesUtils.getBoolean(context, "readonly", true)) {
            viewHolder.iv_isViewSum.setVisibility(View.GONE);
        }
        //造型图
        Glide.with(context).load(lists.get(position).hdStorePath)
                .placeholder(R.mipmap.img_loading)
                .error(R.mipmap.img_loading)
                .centerCrop()
                .crossFade()
                .into(viewHolder.iv_makeUp);

        viewHolder.tv_explain.setText(lists.get(position).makeExplain);
        // The role and look names are joined with no separator: "Hero" and "Look A" give "HeroLook
        // A". A null part appears as "null", per Java string concatenation.
        viewHolder.tv_actorName.setText(lists.get(position).roleName + lists.get(position).makeName);
        // A count of 5 is shown as "5 场".
        viewHolder.tv_isViewSum.setText(lists.get(position).viewSum + " 场");
        viewHolder.iv_isViewSum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read when the tap happens, not when the row was bound, so it
                // reflects whatever the list holds at that position then.
                MakeUpListDetailBean.ActorInfoBean.MakeupListBean bean = lists.get(position);
                Intent intent = new Intent(context, MakeUpScenarioListAct.class);
                intent.putExtra("viewRoleId", viewRoleId);
                intent.putExtra("makeUpId", bean.makeupId);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * iv_isViewSum is the clickable container of the count, a LinearLayout despite its name.
     */
    static class ViewHolder {
        TextView tv_actorName;
        TextView tv_isViewSum;
        LinearLayout iv_isViewSum;
        ImageView iv_makeUp;
        TextView tv_explain;
    }
}
