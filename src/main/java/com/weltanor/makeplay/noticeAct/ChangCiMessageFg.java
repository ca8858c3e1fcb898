/*
 * Shows a notice's scenes as an expandable list in which at most one row's detail panel is open.
 * bindData flattens every location's scene list into viewInfoList, marks only position 0 as
 * expanded in showMap, and hands the list to the adapter. showMap is keyed by list position, so it
 * has to be rebuilt together with viewInfoList. Tapping a row header toggles that row, collapses
 * all the others and redraws the list. A separate button opens the script screen for the notice id
 * held by the host activity.
 */
package com.weltanor.makeplay.noticeAct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.weltanor.makeplay.scenario.ScenarioAct;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangCiMessageFg extends BaseFragment {

    private XListView lv_changci;
    private LinearLayout ll_see_scenario;
    /**
     * Maps each list position to its expanded state. getView unboxes showMap.get(position), so
     * every position that is displayed needs an entry, or the null lookup throws.
     */
    private Map<Integer,Boolean> showMap = new HashMap<>();
    /**
     * This same list is given to the adapter in onViewCreated and again through setLists in
     * bindData.
     */
    private List<NoticeDetailBean.LocationViewListBean.ViewInfoListBean> viewInfoList = new ArrayList<>();
    private BaseBean<NoticeDetailBean> ob;
    private ChangCiMessageFg.MyListAdapter myAdapter;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fg_chang_ci_message,null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_changci = (XListView) view.findViewById(R.id.lv_changci);
        // Pull-to-refresh and load-more are both turned off, so the list shows only what bindData
        // supplies.
        lv_changci.setPullLoadEnable(false);
        lv_changci.setPullRefreshEnable(false);
        ll_see_scenario = (LinearLayout) view.findViewById(R.id.ll_see_scenario);
        ll_see_scenario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),ScenarioAct.class);
                // The cast means this fragment has to be hosted by NoticeDetailAct; noticeId is
                // read at click time, so its current value is the one sent.
                NoticeDetailAct activity = (NoticeDetailAct) getActivity();
                intent.putExtra("noticeId",activity.noticeId);
                startActivity(intent);
            }
        });

        // The adapter starts over the empty list, and rows appear once bindData fills it.
        myAdapter = new MyListAdapter(getActivity(),viewInfoList);
        lv_changci.setAdapter(myAdapter);
    }

    public void bindData(BaseBean<NoticeDetailBean> noticeBean) {
        this.ob = noticeBean;
        // Skips binding when the response or its location list is missing or empty; ob.data itself
        // must be non-null.
        if (ob != null && ob.data.locationViewList != null && ob.data.locationViewList.size()>0){
            for (int i = 0; i < ob.data.locationViewList.size(); i++) {
                // Null locations and locations without scenes are skipped. Scenes keep location
                // order and then their order within each location, so locations holding 2 and 3
                // scenes fill positions 0-1 and then 2-4.
                if (ob.data.locationViewList.get(i) != null && ob.data.locationViewList.get(i).viewInfoList != null){
                    for (int j = 0; j < ob.data.locationViewList.get(i).viewInfoList.size(); j++) {
                        viewInfoList.add(ob.data.locationViewList.get(i).viewInfoList.get(j));
                    }
                }
            }
            // Only the first scene starts expanded
            for (int i = 0; i < viewInfoList.size(); i++) {
                showMap.put(i,false);
            }
            // Runs even when every location was empty, leaving a single entry for position 0 with
            // no matching row.
            showMap.put(0,true);
            myAdapter.setLists(viewInfoList);
        }
    }

    protected void registerEvent() {

    }

    protected void unRegisterEvent() {

    }

    /**
     * Binds each scene to a reusable row and uses the context and lists fields it inherits from
     * MyBaseAdapter.
     */
    private class MyListAdapter extends MyBaseAdapter<NoticeDetailBean.LocationViewListBean.ViewInfoListBean> {

        public MyListAdapter(Context c, List<NoticeDetailBean.LocationViewListBean.ViewInfoListBean> lists) {
            super(c, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ChangCiMessageFg.ViewHolder holder;
            // A recycled row carries its holder in the tag, so the child-view lookups below are
            // skipped.
            if (convertView != null) {
                holder = (ChangCiMessageFg.ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.fg_chang_ci_message_item, null);
                holder.iv_direction = (ImageView) convertView.findViewById(R.id.iv_direction);
                holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                holder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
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
                holder.tv_wen_wu = (TextView) convertView.findViewById(R.id.tv_wen_wu);
                convertView.setTag(holder);
            }


            // The header joins seriesNo and viewNo with a hyphen; for example, 3 and 12 give 3-12.
            holder.tv_changci_num.setText(lists.get(position).seriesNo+"-"+lists.get(position).viewNo);
            holder.tv_detail_info.setText(lists.get(position).viewLocation+"  "+lists.get(position).atmosphereName+" "+lists.get(position).site);
            holder.tv_changjiang.setText(""+lists.get(position).viewLocation);
            holder.tv_qifen.setText(lists.get(position).atmosphereName+"    "+ lists.get(position).site);
            String wenwu="";
            // viewType is compared as a string, and the first branch that matches picks the label.
            // Any other value, including null, leaves the label empty.
            if ("1".equals(lists.get(position).viewType)){
                wenwu = "文";
            }else if ("2".equals(lists.get(position).viewType)){
                wenwu = "武";
            }else if ("1".equals(lists.get(position).viewType)){
                wenwu = "文武";
            }

            holder.tv_wen_wu.setText(wenwu);
            holder.tv_yeliang.setText(""+ lists.get(position).pageCount);
            holder.tv_yanyuan.setText(""+ lists.get(position).mainRoleNames);
            holder.tv_teyue.setText(""+ lists.get(position).guestRoleNames);
            holder.tv_qunzong.setText(""+ lists.get(position).massRoleNames);
            // Joins the three name lists with slashes; for example, A, B and C give A/B/C.
            holder.tv_fuhuadao.setText(lists.get(position).clothesNames+"/"+ lists.get(position).makeupNames+"/"+ lists.get(position).propNames);
            holder.tv_content.setText(lists.get(position).mainContent+"");
            holder.tv_beizhu.setText(lists.get(position).remark+"");
            holder.tv_shangzhi.setText(lists.get(position).insertAdverts+"");


            // Each bind sets the visibility and the arrow icon explicitly, because a recycled row
            // may still show the other state.
            if (showMap.get(position)){
                holder.ll_detail.setVisibility(View.VISIBLE);
                holder.iv_direction.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_zhangkai));
            }else {
                holder.ll_detail.setVisibility(View.GONE);
                holder.iv_direction.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_shouqi));
            }

            // A new listener is attached on every bind so that the position it captures matches
            // the row currently shown.
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle the tapped item and collapse all others
                    for (int i = 0; i < showMap.size(); i++) {
                        // The loop runs over showMap.size(), which equals the list length after
                        // bindData. For example, tapping position 2 while it is open sets every
                        // entry to false, and tapping it while it is closed opens position 2 only.
                        if (position ==i){
                            if (showMap.get(i)){
                                showMap.put(i,false);
                            }else {
                                showMap.put(i,true);
                            }
                        }else {
                            showMap.put(i,false);
                        }
                    }
                    // The redraw makes getView re-read showMap for every visible row.
                    myAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Caches one row's child views. Being static, it holds no reference to the fragment.
     */
    static class ViewHolder {

        ImageView iv_direction;
        LinearLayout ll_item;
        LinearLayout ll_detail;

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
        TextView tv_wen_wu;
    }
}
