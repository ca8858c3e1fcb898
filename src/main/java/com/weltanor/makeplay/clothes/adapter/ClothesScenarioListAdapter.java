/*
 * Shows a scene list with a checkbox per scene for one costume. Checked state lives in a map keyed
 * by view id, not in the recycled CheckBox views. The map is filled from each item's exists flag
 * when the adapter is built and again whenever setLists is called, and it can be set all at once
 * through notifCheckData. getView reads the map to draw each box, and box clicks write back to it.
 */
package com.weltanor.makeplay.clothes.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.clothes.ClothesScenarioListAct;
import com.weltanor.makeplay.sofa.bean.MakeUpScenarioListBean1;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClothesScenarioListAdapter extends MyBaseAdapter<MakeUpScenarioListBean1.DataBean.ResultListBean> {
    /**
     * Public so callers can read which view ids are checked; true means selected.
     */
    public Map<String, Boolean> map = new HashMap<>();
    private String makeUpId;
    private ClothesScenarioListAct act;

    public ClothesScenarioListAdapter(ClothesScenarioListAct act, Context context, List<MakeUpScenarioListBean1.DataBean.ResultListBean> lists, String makeUpId) {
        super(context, lists);
        this.makeUpId = makeUpId;
        this.act = act;
        // An item counts as already chosen only when exists is exactly 1; any other value starts
        // unchecked.
        for (int i = 0; i < lists.size(); i++) {
            MakeUpScenarioListBean1.DataBean.ResultListBean resultListBean = lists.get(i);
            if (resultListBean.getExists() == 1) {
                map.put(resultListBean.getViewId(), true);
            } else {
                map.put(resultListBean.getViewId(), false);
            }
        }
    }

    /**
     * Clearing first drops entries for view ids that are no longer in the current list before
     * every remaining id is set to the same value.
     */
    private void setCheckData(boolean check) {
        map.clear();
        for (int i = 0; i < lists.size(); i++) {
            MakeUpScenarioListBean1.DataBean.ResultListBean resultListBean = lists.get(i);
            map.put(resultListBean.getViewId(), check);
        }
    }

    /**
     * Sets every row to checked or unchecked, then redraws so the visible boxes match.
     */
    public void notifCheckData(boolean check) {
        setCheckData(check);
        notifyDataSetChanged();
    }

    @Override
    public void setLists(List<MakeUpScenarioListBean1.DataBean.ResultListBean> lists) {
        super.setLists(lists);
        for (int i = 0; i < lists.size(); i++) {
            MakeUpScenarioListBean1.DataBean.ResultListBean resultListBean = lists.get(i);
            if (resultListBean.getExists() == 1) {
                map.put(lists.get(i).getViewId(), true);
            } else {
                map.put(lists.get(i).getViewId(), false);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_makeupscenario_item, null);
            holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder.tv_makeupName = (TextView) convertView.findViewById(R.id.tv_makeupName);
            holder.tv_SeriesViewNo = (TextView) convertView.findViewById(R.id.tv_SeriesViewNo);
            holder.tv_majorView = (TextView) convertView.findViewById(R.id.tv_majorView);
            holder.tv_mainContent = (TextView) convertView.findViewById(R.id.tv_mainContent);
            convertView.setTag(holder);
        }
        final MakeUpScenarioListBean1.DataBean.ResultListBean resultListBean = lists.get(position);
        if (!TextUtils.isEmpty(resultListBean.getClothingNo())) {
            holder.tv_makeupName.setText(resultListBean.getClothingNo() + "");
        } else {
            holder.tv_makeupName.setText("");
        }
        // For crew type "0" or "3" only the view number is shown. Otherwise the series is added in
        // front, for example series 2 and view 15 give "2 - 15".
        if (SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewType, "").equals("0") || SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewType, "").equals("3")) {
            holder.tv_SeriesViewNo.setText(resultListBean.getViewNo());
        } else {
            holder.tv_SeriesViewNo.setText(resultListBean.getSeriesNo() + " - " + resultListBean.getViewNo());
        }
        if (!TextUtils.isEmpty(resultListBean.getMajorView())) {
            holder.tv_majorView.setText(resultListBean.getMajorView());
        } else {
            holder.tv_majorView.setText("");
        }
        holder.tv_mainContent.setText(resultListBean.getMainContent());
        // The map value is unboxed directly, so every view id in the list must already have an
        // entry; the constructor and setLists add one for each item.
        if (map.get(resultListBean.getViewId())) {
            holder.cb_select.setChecked(true);
        } else {
            holder.cb_select.setChecked(false);
        }
        // The click listener runs after the CheckBox has toggled, so isChecked is the new state.
        // Storing it in the map keeps the choice when this view is recycled for another row.
        holder.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                boolean isChecked = cb.isChecked();
                map.put(resultListBean.getViewId(), isChecked);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        CheckBox cb_select;
        TextView tv_makeupName;
        TextView tv_SeriesViewNo;
        TextView tv_majorView;
        TextView tv_mainContent;
    }
}
