/*
 * Shows the scenes of one makeup look as rows with checkboxes. The checked state lives in a public
 * map keyed by scene id rather than in the views, so it survives row recycling and the owner can
 * read the selection. The map is seeded from each item's exists flag, updated by checkbox taps,
 * and set for every item at once through notifCheckData. The scene label omits the series number
 * for crew types "0" and "3".
 */
package com.weltanor.makeplay.sofa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.sofa.MakeUpScenarioListAct;
import com.weltanor.makeplay.sofa.bean.MakeUpScenarioListBean1;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakeUpScenarioListAdapter extends MyBaseAdapter<MakeUpScenarioListBean1.DataBean.ResultListBean> {

    private String makeUpId;

    private MakeUpScenarioListAct act;

    /**
     * One entry per view id: items sharing an id share one checked state, and the last such item
     * seeded decides it.
     */
    public Map<String, Boolean> map = new HashMap<>();

    public MakeUpScenarioListAdapter(MakeUpScenarioListAct act, Context context, List<MakeUpScenarioListBean1.DataBean.ResultListBean> lists, String makeUpId) {
        super(context, lists);
        this.makeUpId = makeUpId;
        this.act = act;
        // An exists value of 1 starts checked; 0 or any other value starts unchecked.
        for (int i = 0; i < lists.size(); i++) {
            MakeUpScenarioListBean1.DataBean.ResultListBean bean = lists.get(i);
            if (bean.getExists() == 1) {
                map.put(bean.getViewId(), true);
            } else {
                map.put(bean.getViewId(), false);
            }
        }
    }

    /**
     * The map is cleared first, so ids that are no longer in the list are dropped instead of
     * keeping an old state.
     */
    private void setCheckData(boolean isCheck) {
        map.clear();
        for (int i = 0; i < lists.size(); i++) {
            MakeUpScenarioListBean1.DataBean.ResultListBean bean = lists.get(i);
            map.put(bean.getViewId(), isCheck);
        }
    }

    /**
     * Checks or unchecks every row at once and redraws the list so the boxes follow the map.
     */
    public void notifCheckData(boolean isCheck) {

        setCheckData(isCheck);
        notifyDataSetChanged();
    }

    @Override
    public void setLists(List<MakeUpScenarioListBean1.DataBean.ResultListBean> lists) {
        super.setLists(lists);
        for (int i = 0; i < lists.size(); i++) {
            MakeUpScenarioListBean1.DataBean.ResultListBean bean = lists.get(i);
            if (bean.getExists() == 1) {
                map.put(bean.getViewId(), true);
            } else {
                map.put(bean.getViewId(), false);
            }
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_makeupscenario_item, null);
            viewHolder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            viewHolder.tv_makeupName = (TextView) convertView.findViewById(R.id.tv_makeupName);
            viewHolder.tv_SeriesViewNo = (TextView) convertView.findViewById(R.id.tv_SeriesViewNo);
            viewHolder.tv_majorView = (TextView) convertView.findViewById(R.id.tv_majorView);
            viewHolder.tv_mainContent = (TextView) convertView.findViewById(R.id.tv_mainContent);
            convertView.setTag(viewHolder);
        }
        // Declared final so that the click listener below updates the entry of the item this row
        // shows now.
        final MakeUpScenarioListBean1.DataBean.ResultListBean bean = lists.get(position);
        if (!TextUtils.isEmpty(bean.getMakeNo())) {
            viewHolder.tv_makeupName.setText("" + bean.getMakeNo());
        } else {
            viewHolder.tv_makeupName.setText("");
        }

        // A missing crew type reads as the empty string and takes the else branch, so series "2"
        // and view "15" show as "2 - 15"; types "0" and "3" show the view number alone.
        if (SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewType, "").equals("0")
                || SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewType, "").equals("3")) {
            viewHolder.tv_SeriesViewNo.setText(bean.getViewNo());
        } else {
            viewHolder.tv_SeriesViewNo.setText(bean.getSeriesNo() + " - " + bean.getViewNo());
        }

        if (!TextUtils.isEmpty(bean.getMajorView())) {
            viewHolder.tv_majorView.setText(bean.getMajorView());
        } else {
            viewHolder.tv_majorView.setText("");
        }
        viewHolder.tv_mainContent.setText(bean.getMainContent());


        // Unboxing needs an entry for every shown id; the constructor and setLists create one for
        // each item in the list they receive, and a missing id would throw here.
        if (map.get(bean.getViewId())) {
            viewHolder.cb_select.setChecked(true);
        } else {
            viewHolder.cb_select.setChecked(false);
        }
        // A click listener is used instead of a checked-change listener, so the setChecked calls
        // made while binding never write back into the map; by the time onClick runs, the box
        // already shows its toggled state.
        viewHolder.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean ischeck = ((CheckBox) v).isChecked();
                map.put(bean.getViewId(), ischeck);
            }
        });
        return convertView;
    }


    /**
     * Caches the checkbox and the four text views of a row for reuse when the row is recycled.
     */
    static class ViewHolder {
        CheckBox cb_select;
        TextView tv_makeupName;
        TextView tv_SeriesViewNo;
        TextView tv_majorView;
        TextView tv_mainContent;
    }

}
