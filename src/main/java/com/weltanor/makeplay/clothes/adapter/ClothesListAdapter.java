/*
 * Binds each role summary row to a list item showing actor and role names plus total, fitted and
 * unfitted counts. It reuses recycled row views through a holder kept in the view's tag. Data
 * comes from the list held by the base adapter.
 */
package com.weltanor.makeplay.clothes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.clothes.bean.ClothesListBean;

import java.util.List;

public class ClothesListAdapter extends MyBaseAdapter<ClothesListBean.ViewRoleListBean> {
    public ClothesListAdapter(Context context, List<ClothesListBean.ViewRoleListBean> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder stored with setTag caches the findViewById lookups, so a recycled row only
        // needs its text reset.
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_makeuplist_item, null);
            holder.tv_actorName = (TextView) convertView.findViewById(R.id.tv_actorName);
            holder.tv_roleName = (TextView) convertView.findViewById(R.id.tv_roleName);
            holder.tv_totalField = (TextView) convertView.findViewById(R.id.tv_totalField);
            holder.tv_finishField = (TextView) convertView.findViewById(R.id.tv_finishField);
            holder.tv_notField = (TextView) convertView.findViewById(R.id.tv_notField);
            holder.tv_isView = (TextView) convertView.findViewById(R.id.tv_isView);
            holder.tv_noView = (TextView) convertView.findViewById(R.id.tv_noView);
            convertView.setTag(holder);
        }
        // These fixed labels are set on every bind, not just at inflation, so every row shows them
        // whether it is new or recycled.
        holder.tv_isView.setText("已配装:");
        holder.tv_noView.setText("未配装:");
        holder.tv_actorName.setText(lists.get(position).actorName);
        holder.tv_roleName.setText(lists.get(position).viewRoleName);
        // Appending "" turns the int into a string, because TextView.setText(int) would treat the
        // number as a string resource id and fail to find it.
        holder.tv_totalField.setText(lists.get(position).countViewId + "");
        holder.tv_finishField.setText(lists.get(position).isviewSum + "");
        holder.tv_notField.setText(lists.get(position).notviewSum + "");
        return convertView;
    }

    static class ViewHolder {
        TextView tv_actorName;
        TextView tv_roleName;
        TextView tv_totalField;
        TextView tv_finishField;
        TextView tv_notField;
        TextView tv_isView;
        TextView tv_noView;
    }
}
