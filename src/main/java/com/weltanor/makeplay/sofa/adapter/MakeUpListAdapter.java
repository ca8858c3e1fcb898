/*
 * Shows one summary row per actor: actor name, role name and three scene counts (total, finished
 * and not finished). The views are recycled through a holder stored in each row view's tag.
 */
package com.weltanor.makeplay.sofa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.sofa.bean.MakeUpBean;

import java.util.List;

public class MakeUpListAdapter extends MyBaseAdapter<MakeUpBean.ViewActorListBean> {

    public MakeUpListAdapter(Context context, List<MakeUpBean.ViewActorListBean> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A recycled view reuses the holder in its tag; only a new view is inflated and searched
        // for its children.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_makeuplist_item, null);
            viewHolder.tv_actorName = (TextView) convertView.findViewById(R.id.tv_actorName);
            viewHolder.tv_roleName = (TextView) convertView.findViewById(R.id.tv_roleName);
            viewHolder.tv_totalField = (TextView) convertView.findViewById(R.id.tv_totalField);
            viewHolder.tv_finishField = (TextView) convertView.findViewById(R.id.tv_finishField);
            viewHolder.tv_notField = (TextView) convertView.findViewById(R.id.tv_notField);
            convertView.setTag(viewHolder);
        }
        viewHolder.tv_actorName.setText(lists.get(position).getActorName());
        viewHolder.tv_roleName.setText(lists.get(position).getViewRoleName());
        // Prefixing with an empty string turns every count into text, so setText shows the value
        // itself; a bare int would select the overload that treats it as a string resource id.
        viewHolder.tv_totalField.setText("" + lists.get(position).getCountViewId());
        viewHolder.tv_finishField.setText("" + lists.get(position).getIsviewSum());
        viewHolder.tv_notField.setText("" + lists.get(position).getNotviewSum());
        return convertView;
    }

    /**
     * Keeps the five row views so that rebinding a recycled row skips the lookups.
     */
    static class ViewHolder {
        TextView tv_actorName;
        TextView tv_roleName;
        TextView tv_totalField;
        TextView tv_finishField;
        TextView tv_notField;
    }
}
