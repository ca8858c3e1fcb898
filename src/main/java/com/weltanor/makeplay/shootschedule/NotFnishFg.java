/*
 * A fragment that shows a paged, pull-to-refresh list of rows requested with shootStatus "0" and
 * narrowed by filter values read from static fields of JiChangDetailAct. onViewCreated wires the
 * list, shows the loading panel and calls getData. onRefresh and onLoadMore adjust pageNo before
 * calling it again. Each response either replaces viewList (page 1) or appends to it, and
 * onFinished then rebuilds showMap, sets the pull flags and pushes the list to the adapter.
 * showMap is shared between those callbacks and MyListAdapter and records which row has its detail
 * panel expanded.
 */
package com.weltanor.makeplay.shootschedule;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.viewInfoFacadeBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class NotFnishFg extends BaseFragment implements XListView.IXListViewListener {
    private XListView lv_nf;
    private MyListAdapter myAdapter;
    /**
     * Maps each row position to whether its detail panel is open. onFinished rebuilds it with one
     * entry per row, and getView reads it for every position it draws, so it must hold a key for
     * each index the adapter shows.
     */
    private Map<Integer,Boolean> showMap=new HashMap<>();
    private View mView;
    /**
     * Holds rows gathered across pages: page 1 replaces it with the response's list and later
     * pages append to it.
     */
    public List<viewInfoFacadeBean.ViewListBean> viewList = new ArrayList<>();
    private int pageSize = 20;
    private int pageNo = 1;
    /**
     * Total page count from the last successful response. onFinished compares it with pageNo to
     * decide whether load-more stays enabled.
     */
    private int pageCount = 0;
    private String shootStatus = "0";//未完成
    /**
     * Read from shared preferences in onViewCreated, defaulting to "1". getView uses it to decide
     * whether a row number is prefixed with seriesNo.
     */
    private String crewType;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fg_not_fnish, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_nf = (XListView) view.findViewById(R.id.lv_nf);
        lv_nf.setXListViewListener(this);
        // loadNum stays 0 until the first request finishes. myonError shows the reload panel only
        // while it is 0, so a failed refresh or load-more after a good first load keeps the list
        // on screen.
        loadNum=0;
        setShowPageLaoyout(0);
        crewType = SharedPreferencesUtils.getString(getActivity(), SharedPreferencesUtils.crewType, "1");
        // tv_reload is found inside setShowPageLaoyout, so the call with state 0 above must come
        // first or this line has no view to use.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
        getData();
    }

    /**
     * Posts a request for the page currently in pageNo. Callers set pageNo before calling, and the
     * callbacks below read the same field to decide between replacing and appending.
     */
    private void getData() {
        final RequestParams params = new RequestParams(AppRequestUrl.obtainViewList);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("shootStatus", shootStatus);
        params.addBodyParameter("pageNo", pageNo+"");
        params.addBodyParameter("pageSize", pageSize+"");
        // seriesNo is sent only when a title is set and the caller page is "TotalProgressFg".
        // Location and role filters are sent whenever they are non-empty, whatever the caller
        // page.
        if(!TextUtils.isEmpty(JiChangDetailAct.title)&&"TotalProgressFg".equals(JiChangDetailAct.fromPage)){
            params.addBodyParameter("seriesNo",JiChangDetailAct.title+"");
        }
        if(!TextUtils.isEmpty(JiChangDetailAct.shootLocationId)){
            params.addBodyParameter("shootLocationId",JiChangDetailAct.shootLocationId+"");
        }
        if(!TextUtils.isEmpty(JiChangDetailAct.viewRoleId)){
            params.addBodyParameter("viewRoleId",JiChangDetailAct.viewRoleId+"");
        }
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The content panel is shown for any parsed reply, including one whose success
                // flag is false; in that case the server message is also shown as a toast.
                setShowPageLaoyout(1);
                BaseBean<viewInfoFacadeBean> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<viewInfoFacadeBean>>() {
                }.getType());
                if (bean != null && bean.success) {
                    pageCount = bean.data.pageCount;
                    if (pageNo == 1) {
                        viewList.clear();
                    }
                    if (bean.data.viewList != null && bean.data.viewList.size() > 0) {
                        // Page 1 replaces the rows and later pages append. A later page with no
                        // rows leaves viewList as it was. The new list reaches the adapter through
                        // setLists in onFinished.
                        if (pageNo == 1) {
                            viewList = bean.data.viewList;
                        } else {
                            viewList.addAll(bean.data.viewList);
                        }
                    }
                } else if (bean != null) {
                    MyToastUtil.showToast(getActivity(), bean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Undoes the increment made in onLoadMore so that the next load-more asks for the
                // same page again. For example, if page 3 fails, pageNo drops back to 2 and the
                // next load-more requests 3.
                if (pageNo > 1) {
                    pageNo--;
                }
                if(loadNum==0){
                    // The reload panel is shown only on the first load, and only for an HTTP error
                    // or an error not raised from inside the callback.
                    if (ex instanceof HttpException||!isOnCallback){
                        setShowPageLaoyout(2);
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both the success and the error path, so the list and its controls are
                // refreshed even when a request fails.
                loadNum++;
                // Every row starts collapsed, and only a page-1 load opens the first row. A
                // load-more therefore also closes a row the user had opened.
                showMap.clear();
                if(viewList.size()>0){
                    for(int i=0;i<viewList.size();i++){
                        showMap.put(i,false);
                    }
                    if(pageNo==1){
                        showMap.put(0,true);
                    }
                }
                // Three outcomes: an empty list shows a message in the footer; reaching the last
                // page turns load-more off; otherwise load-more stays on. For example, with
                // pageCount 3, pageNo 3 disables it and pageNo 2 keeps it.
                if (viewList.size() <= 0) {
                    lv_nf.stopLoadMore("暂无数据");
                } else if (pageNo >= pageCount) {
                    lv_nf.stopLoadMore("");
                    lv_nf.setPullRefreshEnable(true);
                    lv_nf.setPullLoadEnable(false);
                } else {
                    lv_nf.stopLoadMore("");
                    lv_nf.setPullRefreshEnable(true);
                    lv_nf.setPullLoadEnable(true);
                }
                // The adapter is built once. Later loads hand it the current list through
                // setLists, because a page-1 load swaps viewList for a new list object.
                if (myAdapter == null) {
                    myAdapter = new MyListAdapter(getActivity(), viewList);
                    lv_nf.setAdapter(myAdapter);
                } else {
                    myAdapter.setLists(viewList);
                }

                onStopLoad();
            }
        });
    }


    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, which clears viewList in myonSuccess.
        pageNo=1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // pageNo is advanced before the request, and myonError steps it back if the request fails.
        pageNo++;
        getData();
    }

    private void onStopLoad() {
        lv_nf.stopRefresh();
        lv_nf.stopLoadMore();
        lv_nf.setRefreshTime("刚刚");
    }

    /**
     * Caches the views of one row so that a recycled row skips the findViewById lookups.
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
        LinearLayout ll_finish_time;
        TextView tv_finish_time;
    }

    private class MyListAdapter extends MyBaseAdapter<viewInfoFacadeBean.ViewListBean> {

        public MyListAdapter(Context context, List<viewInfoFacadeBean.ViewListBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row carries its ViewHolder as its tag; a new row is inflated and tagged
            // once.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.fg_already_fnish_item, null);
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
                holder.ll_finish_time = (LinearLayout)convertView.findViewById(R.id.ll_finish_time);
                holder.tv_finish_time = (TextView)convertView.findViewById(R.id.tv_finish_time);
                convertView.setTag(holder);
            }
            // For crewType values other than "0" and "3", the number is seriesNo and viewNo joined
            // by a dash (seriesNo 2 with viewNo 15 gives "2-15"); otherwise viewNo alone is shown.
            if (!"0".equals(crewType) && !"3".equals(crewType)) {
                holder.tv_changci_num.setText(lists.get(position).seriesNo + "-" + lists.get(position).viewNo);
            } else {
                holder.tv_changci_num.setText(lists.get(position).viewNo);
            }

            holder.tv_detail_info.setText(lists.get(position).viewLocation+"  "+
                    lists.get(position).atmosphereName+" "+
                    lists.get(position).site);

            holder.tv_changjiang.setText(""+lists.get(position).viewLocation);
            holder.tv_qifen.setText(lists.get(position).atmosphereName+"    "+lists.get(position).site);
            holder.tv_yeliang.setText(""+lists.get(position).pageCount);
            holder.tv_yanyuan.setText(""+lists.get(position).mainRoleNames);
            holder.tv_teyue.setText(""+lists.get(position).guestRoleNames);
            holder.tv_qunzong.setText(""+lists.get(position).massRoleNames);
            // Joins the three names with slashes. When all three are empty the result is exactly
            // "//" and the field is cleared instead. For example, "a", "" and "" gives "a//",
            // which is shown.
            String str = lists.get(position).clothesNames + "/" + lists.get(position).makeupNames + "/" + lists.get(position).propNames;
            if (!("//").equals(str)) {
                holder.tv_fuhuadao.setText(str);
            } else {
                holder.tv_fuhuadao.setText("");
            }
            holder.tv_content.setText(""+lists.get(position).mainContent);
            holder.tv_beizhu.setText(""+lists.get(position).remark);
            // The text is cleared explicitly when empty, because a recycled row would otherwise
            // keep the previous row's value.
            if(!TextUtils.isEmpty(lists.get(position).insertAdverts)){
                holder.tv_shangzhi.setText(""+lists.get(position).insertAdverts);
            }else{
                holder.tv_shangzhi.setText("");
            }
            // The expanded state comes from showMap, and the detail panel and direction icon are
            // switched together.
            if(showMap.get(position)){
                holder.ll_detail.setVisibility(View.VISIBLE);
                holder.iv_direction.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_zhangkai));
            }else{
                holder.ll_detail.setVisibility(View.GONE);
                holder.iv_direction.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_shouqi));
            }
            // A click toggles this row and sets every other entry in showMap to false, so at most
            // one row stays open. The whole list is then redrawn.
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(int i=0;i<showMap.size();i++){
                        if(position==i){
                            if(showMap.get(i)){
                                showMap.put(i,false);
                            }else{
                                showMap.put(i,true);
                            }
                        }else{
                            showMap.put(i,false);
                        }
                    }
                    myAdapter.notifyDataSetChanged();
                }
            });
            // Visibility is set in both branches, since recycled rows may arrive with either
            // state.
            if(!TextUtils.isEmpty(lists.get(position).shootDates)){
                holder.ll_finish_time.setVisibility(View.VISIBLE);
                holder.tv_finish_time.setText(lists.get(position).shootDates);

            }else{
                holder.ll_finish_time.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    private TextView tv_reload;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    /**
     * Counts finished requests; see the reset in onViewCreated and the reload handler.
     */
    private int loadNum = 0;

    /**
     * The first call looks up the four panels, using ll_loading being null as the marker, so mView
     * must already be inflated. State 0 shows loading, 1 shows content and 2 shows reload; any
     * other value leaves the panels unchanged.
     */
    private void setShowPageLaoyout(int state) {
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        if (state == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
