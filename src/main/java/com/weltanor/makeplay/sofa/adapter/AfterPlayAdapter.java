/*
 * Binds after-play records to list rows that show a shoot date and a scene label. The label
 * includes the series number only for some crew types, which are read from shared preferences on
 * each bind. Rows are recycled: the holder is stored as the view's tag, so inflation and view
 * lookups happen once per row view.
 */
package com.weltanor.makeplay.sofa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.sofa.bean.AfterPlayShoowBean;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.util.List;

public class AfterPlayAdapter extends MyBaseAdapter<AfterPlayShoowBean.ResultListBean> {

    public AfterPlayAdapter(Context context, List<AfterPlayShoowBean.ResultListBean> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A recycled view already carries its holder in its tag, so only a new view is inflated
        // and searched for its children.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_afterplay_item, null);
            viewHolder.tv_afterDate = (TextView) convertView.findViewById(R.id.tv_afterDate);
            viewHolder.tv_jc = (TextView) convertView.findViewById(R.id.tv_jc);
            convertView.setTag(viewHolder);
        }
        viewHolder.tv_afterDate.setText(lists.get(position).shotDate);
        // A missing crew type defaults to the empty string, so it matches neither value and takes
        // the else branch. For crew type "2", seriesNo "3" and viewNo "12" produce "3 - 12".
        if (SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewType, "").equals("1")
                || SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewType, "").equals("2")) {
            viewHolder.tv_jc.setText(lists.get(position).seriesNo + " - " + lists.get(position).viewNo);
        } else {
            viewHolder.tv_jc.setText(lists.get(position).viewNo);
        }
        return convertView;
    }

    /**
     * Caches the two child views of one row so that rebinding skips the findViewById calls.
     */
    static class ViewHolder {
        TextView tv_afterDate;
        TextView tv_jc;
    }


}
