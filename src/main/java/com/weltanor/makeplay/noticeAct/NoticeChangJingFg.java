/*
 * Shows the scenes of a notice as a list grouped by shooting location, where one row can be
 * expanded at a time to show its details. bindData reads the bean held by the hosting
 * NoticeDetailAct and flattens every location's scenes into viewInfoList. It copies the location
 * name and remark onto each scene and flags the first scene of each location, so the adapter draws
 * a location header above it. showMap holds each flattened row's expanded state, shared between
 * bindData, getView and the row click handler. Tapping the scenario button opens ScenarioSeeAct
 * with the whole flattened list and the tapped position.
 */
package com.weltanor.makeplay.noticeAct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.NoticeDetailBean;
import com.weltanor.makeplay.scenario.ScenarioSeeAct;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeChangJingFg extends BaseFragment {
    private XListView lv_changci;
    /**
     * Points at the activity's own bean, so the scene objects bindData edits (location, remark,
     * first flag) are the activity's objects too.
     */
    private BaseBean<NoticeDetailBean> ob;
    /**
     * Keyed by flattened row position; getView unboxes the value for its position, so every row of
     * viewInfoList needs an entry before the list is drawn.
     */
    private Map<Integer, Boolean> showMap = new HashMap<>();
    public static NoticeChangJingFg noticeChangJingFg;
    /**
     * One list instance is shared: it is handed to the adapter at construction, refilled in place
     * by bindData and sent whole to ScenarioSeeAct.
     */
    private List<NoticeDetailBean.LocationViewListBean.ViewInfoListBean> viewInfoList = new ArrayList<>();
    private MyListAdapter myAdapter;
    private String crewType;

    /**
     * Returns a new fragment instance on every call.
     */
    public static NoticeChangJingFg newInstance() {
        return new NoticeChangJingFg();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_notice_chang_ji, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lv_changci = (XListView) view.findViewById(R.id.lv_changci);
        lv_changci.setPullLoadEnable(false);
        lv_changci.setPullRefreshEnable(false);
        // Falls back to "1" when the preference is absent, which selects the series-dash-scene
        // number format in getView.
        crewType = SharedPreferencesUtils.getString(getActivity(), SharedPreferencesUtils.crewType, "1");
        myAdapter = new MyListAdapter(getActivity(), viewInfoList);
        lv_changci.setAdapter(myAdapter);

        // Must run after myAdapter is created, because bindData hands the filled list to it.
        bindData();
    }

    private void bindData() {

        // The fragment has to be hosted by NoticeDetailAct, or this cast throws.
        ob = ((NoticeDetailAct) getActivity()).ob;

        // Both collections are cleared first so a repeated call rebuilds them instead of appending
        // duplicates.
        viewInfoList.clear();
        showMap.clear();
        // With no bean or no locations the list stays empty and the adapter is not updated.
        if (ob != null && ob.data.locationViewList != null && ob.data.locationViewList.size() > 0) {
            // Flatten the scenes of every location, copying the location info onto each scene
            for (int i = 0; i < ob.data.locationViewList.size(); i++) {
                if (ob.data.locationViewList.get(i) != null && ob.data.locationViewList.get(i).viewInfoList != null) {
                    // Locations without a viewInfoList are skipped, since its size is read
                    // directly.
                    for (int j = 0; j < ob.data.locationViewList.get(i).viewInfoList.size(); j++) {
                        ob.data.locationViewList.get(i).viewInfoList.get(j).shootLocation = ob.data.locationViewList.get(i).shootLocation;
                        ob.data.locationViewList.get(i).viewInfoList.get(j).convertRemark = ob.data.locationViewList.get(i).convertRemark;
                        // Example: location A with two scenes and B with one give rows 0, 1, 2,
                        // where rows 0 and 2 carry the flag and show a header.
                        if (j == 0) {
                            ob.data.locationViewList.get(i).viewInfoList.get(j).isFrist = true;
                        }
                        viewInfoList.add(ob.data.locationViewList.get(i).viewInfoList.get(j));
                    }
                }
            }
            for (int i = 0; i < viewInfoList.size(); i++) {
                showMap.put(i, false);
            }
            // Only the first row starts expanded; if no scene was collected this still adds key 0
            // alone.
            showMap.put(0, true);
            myAdapter.setLists(viewInfoList);
        }

    }


    /**
     * Caches a row's child views on the recycled row via setTag, so findViewById runs only when a
     * row is first inflated.
     */
    class ViewHolder {
        ImageView iv_direction;
        ImageView iv_bei;
        LinearLayout ll_item;
        TextView tv_changci_num;
        TextView tv_detail_info;
        TextView tv_changjiang;
        TextView tv_qifen;
        TextView tv_yeliang;
        TextView tv_yanyuan;
        TextView tv_teyue;
        TextView tv_qunzong;
        TextView tv_fuhuadao;
        TextView tv_content;
        TextView tv_beizhu;
        TextView tv_shangzhi;
        LinearLayout ll_detail;
        LinearLayout ll_address;
        TextView tv_address;
        TextView tv_tishi;
        LinearLayout ll_see_scenario;
    }

    private class MyListAdapter extends MyBaseAdapter<NoticeDetailBean.LocationViewListBean.ViewInfoListBean> {

        public MyListAdapter(Context context, List<NoticeDetailBean.LocationViewListBean.ViewInfoListBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its holder; a new one is inflated and its views
            // looked up once.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.fg_chang_ci_message_item, null);
                holder.iv_direction = (ImageView) convertView.findViewById(R.id.iv_direction);
                holder.iv_bei = (ImageView) convertView.findViewById(R.id.iv_bei);
                holder.ll_address = (LinearLayout) convertView.findViewById(R.id.ll_address);
                holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                holder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
                holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                holder.tv_tishi = (TextView) convertView.findViewById(R.id.tv_tishi);
                holder.tv_changci_num = (TextView) convertView.findViewById(R.id.tv_changci_num);
                holder.tv_detail_info = (TextView) convertView.findViewById(R.id.tv_detail_info);
                holder.tv_changjiang = (TextView) convertView.findViewById(R.id.tv_changjiang);
                holder.tv_qifen = (TextView) convertView.findViewById(R.id.tv_qifen);
                holder.tv_yeliang = (TextView) convertView.findViewById(R.id.tv_yeliang);
                holder.tv_yanyuan = (TextView) convertView.findViewById(R.id.tv_yanyuan);
                holder.tv_teyue = (TextView) convertView.findViewById(R.id.tv_teyue);
                holder.tv_qunzong = (TextView) convertView.findViewById(R.id.tv_qunzong);
                holder.tv_fuhuadao = (TextView) convertView.findViewById(R.id.tv_fuhuadao);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_beizhu = (TextView) convertView.findViewById(R.id.tv_beizhu);
                holder.tv_shangzhi = (TextView) convertView.findViewById(R.id.tv_shangzhi);
                holder.ll_see_scenario = (LinearLayout) convertView.findViewById(R.id.ll_see_scenario);
                convertView.setTag(holder);
            }
            if (lists.get(position).isFrist) {
                holder.ll_address.setVisibility(View.VISIBLE);
                holder.tv_address.setText(lists.get(position).shootLocation);
                holder.tv_tishi.setText(lists.get(position).convertRemark);
            } else {
                // Hiding is needed on non-first rows because a recycled row may still show the
                // header from an earlier binding.
                holder.ll_address.setVisibility(View.GONE);
            }
            // For crew types "0" and "3" only the scene number is shown; otherwise, e.g. series 2
            // and scene 15, the text is "2-15".
            if (!"0".equals(crewType) && !"3".equals(crewType)) {
                holder.tv_changci_num.setText(lists.get(position).seriesNo + "-" + lists.get(position).viewNo);
            } else {
                holder.tv_changci_num.setText(lists.get(position).viewNo);
            }
            holder.tv_detail_info.setText(lists.get(position).viewLocation + "  " + lists.get(position).atmosphereName + " " + lists.get(position).site);
            // The empty-string prefix makes a String of the field, so a null field shows as the
            // text "null".
            holder.tv_changjiang.setText("" + lists.get(position).viewLocation);
            holder.tv_qifen.setText(lists.get(position).atmosphereName + "    " + lists.get(position).site);
            holder.tv_yeliang.setText("" + lists.get(position).pageCount);
            holder.tv_yanyuan.setText("" + lists.get(position).mainRoleNames);
            holder.tv_teyue.setText("" + lists.get(position).guestRoleNames);
            holder.tv_qunzong.setText("" + lists.get(position).massRoleNames);
            String huaduao = lists.get(position).clothesNames + "/" + lists.get(position).makeupNames + "/" + lists.get(position).propNames;
            // The joined text is exactly "//" when clothes, makeup and props are all empty
            // strings; then the field is left blank.
            if (!"//".equals(huaduao)) {
                holder.tv_fuhuadao.setText(huaduao);
            } else {
                holder.tv_fuhuadao.setText("");
            }

            holder.tv_content.setText("" + lists.get(position).mainContent);
            holder.tv_beizhu.setText("" + lists.get(position).remark);
            holder.tv_shangzhi.setText("" + lists.get(position).insertAdverts);

            // Reads the expanded state set by bindData or the click handler and switches the
            // detail panel and arrow icon to match.
            if (showMap.get(position)) {
                holder.ll_detail.setVisibility(View.VISIBLE);
                holder.iv_direction.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_zhangkai));
            } else {
                holder.ll_detail.setVisibility(View.GONE);
                holder.iv_direction.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_shouqi));
            }
            // A new listener is set on each bind so it captures this call's position, not that of
            // the row's earlier binding.
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle the clicked item and collapse all others
                    Boolean flag = false;
                    // Example: clicking expanded row 3 sets every entry false, collapsing all;
                    // clicking collapsed row 3 leaves only row 3 true.
                    for (int i = 0; i < showMap.size(); i++) {
                        if (position == i) {
                            if (showMap.get(i)) {
                                showMap.put(i, flag);
                            } else {
                                showMap.put(i, true);
                            }
                        } else {
                            showMap.put(i, flag);
                        }
                    }
                    // Redraws all rows so every row picks up its new state from showMap.
                    myAdapter.notifyDataSetChanged();
                }
            });
            // The "readonly" preference defaults to true, which shows the scenario button.
            if (SharedPreferencesUtils.getBoolean(getContext(), "readonly", true)) {
                holder.ll_see_scenario.setVisibility(View.VISIBLE);
            } else {
                holder.ll_see_scenario.setVisibility(View.GONE);
            }
            holder.ll_see_scenario.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole flattened list and the tapped position, so the opened
                    // screen gets every scene, not only this one; the cast works because the list
                    // is an ArrayList, which implements Serializable.
                    Intent intent = new Intent(getActivity(), ScenarioSeeAct.class);
                    intent.putExtra("fromPage", "ChangCiMessageFg");
                    intent.putExtra("position", position);
                    intent.putExtra("viewInfoList", (Serializable) viewInfoList);
                    startActivity(intent);
                }
            });
            // The prepared marker icon is shown only when prepareStatus is true and is hidden
            // again on recycled rows otherwise.
            if (lists.get(position).prepareStatus == false) {
                holder.iv_bei.setVisibility(View.GONE);
            } else {
                holder.iv_bei.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

    }

}
