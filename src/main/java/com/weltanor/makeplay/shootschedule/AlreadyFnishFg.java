/*
 * Shows a paged, pull-to-refresh list of finished scenes (shootStatus "1") for the current crew,
 * with one row at a time expanded to show its details. getData posts the page request, filtered by
 * static fields that JiChangDetailAct sets. Its callback replaces or extends viewList, and
 * onFinished rebuilds the expansion map, sets the list's pull states and hands the list to the
 * adapter. onRefresh and onLoadMore only move pageNo and call getData again. setShowPageLaoyout
 * switches between the loading, content and reload panes, and it does the view lookups, so it must
 * run once before tv_reload is used.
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

public class AlreadyFnishFg extends BaseFragment implements XListView.IXListViewListener {
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    private TextView tv_reload;
    private View mView;
    private XListView lv_af;

    private MyListAdapter myAdapter;
    /**
     * Maps a row index to its expanded flag; onFinished rebuilds it with one entry per item in
     * viewList, and getView reads it for every position, so it must cover every row the adapter
     * shows.
     */
    private Map<Integer, Boolean> showMap = new HashMap<>();
    /**
     * Read once in onViewCreated with "1" as the default; getView uses it to choose the
     * scene-number format.
     */
    private String crewType;

    /**
     * Replaced by the server's list on page 1 and appended to on later pages; the adapter is given
     * it again after every request.
     */
    public List<viewInfoFacadeBean.ViewListBean> viewList = new ArrayList<>();
    private int pageSize = 20;//每页显示条数
    private int pageNo = 1;//当前页
    private int pageCount = 0;//总页数
    private String shootStatus = "1";// 0未完成  1 已完成
    /**
     * Incremented in onFinished after every request, success or failure, so only an error on the
     * first load since the last reset shows the reload pane.
     */
    private int loadNum = 0;//判断是否第一次加载  0第一次     不等于0 不是第一次加载

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fg_already_fnish, null);
        // Reset so a recreated view counts as a first load again; the call below also looks up
        // tv_reload, which onViewCreated then uses for its click listener.
        loadNum = 0;
        setShowPageLaoyout(0);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lv_af = (XListView) view.findViewById(R.id.lv_af);
        lv_af.setXListViewListener(this);
        crewType = SharedPreferencesUtils.getString(getActivity(), SharedPreferencesUtils.crewType, "1");

        // Retry from the reload pane: loadNum goes back to 0 so another failure brings the reload
        // pane back, while pageNo is kept as it is.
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
     * 获取数据
     */
    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.obtainViewList);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("shootStatus", shootStatus);
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSize", pageSize + "");

        // Filters come from JiChangDetailAct's static fields; seriesNo is sent only when the title
        // came from TotalProgressFg, and each filter is left out when it is empty or null.
        if (!TextUtils.isEmpty(JiChangDetailAct.title) && "TotalProgressFg".equals(JiChangDetailAct.fromPage))
            params.addBodyParameter("seriesNo", JiChangDetailAct.title + "");
        if (!TextUtils.isEmpty(JiChangDetailAct.shootLocationId))
            params.addBodyParameter("shootLocationId", JiChangDetailAct.shootLocationId + "");
        if (!TextUtils.isEmpty(JiChangDetailAct.viewRoleId))
            params.addBodyParameter("viewRoleId", JiChangDetailAct.viewRoleId + "");
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String response) {
                // The content pane is shown for any success callback, even when the response
                // reports failure or cannot be parsed.
                setShowPageLaoyout(1);
                BaseBean<viewInfoFacadeBean> bean = MyGson.getInstance().fromJson(response, new TypeToken<BaseBean<viewInfoFacadeBean>>() {
                }.getType());
                if (bean != null && bean.success) {
                    pageCount = bean.data.pageCount;
                    // An empty or missing later page leaves viewList as it was; an empty page 1
                    // clears it.
                    if (pageNo == 1)
                        viewList.clear();
                    if (null != bean.data.viewList && bean.data.viewList.size() > 0) {
                        if (pageNo == 1) {//加载第一页
                            // Page 1 takes the response list object itself, so viewList now points
                            // at a new list and the adapter has to be handed it in onFinished.
                            viewList = bean.data.viewList;
                        } else {  //加载下一页
                            viewList.addAll(bean.data.viewList);
                        }
                    }
                } else if (bean != null) {
                    MyToastUtil.showToast(getActivity(), bean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // The reload pane replaces the list only if no request has finished since the last
                // reset; later failures keep the current rows on screen.
                if (0 == loadNum && (ex instanceof HttpException || !isOnCallback))
                    setShowPageLaoyout(2);
                // Undoes the increment from onLoadMore so the next pull asks for the same page
                // again, e.g. a failed page 3 leaves pageNo at 2 and the next pull requests 3.
                if (pageNo > 1)
                    pageNo--;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and error, so everything below also refreshes
                // the list after a failure.
                loadNum++;
                // 加载完
                showMap.clear();
                // Every row starts collapsed and only a first-page load expands the top row, e.g.
                // 20 rows give keys 0 to 19 with only 0 true, while a page 2 load leaves all 40
                // collapsed.
                if (viewList.size() > 0) {
                    for (int w = 0; w < viewList.size(); w++) {
                        showMap.put(w, false);
                    }
                    if (pageNo == 1)
                        showMap.put(0, true);
                }

                if (viewList.size() <= 0) {//没有数据   不能上拉
                    lv_af.stopLoadMore("暂无数据");
                } else if (pageNo >= pageCount) {//没有更多数据  不能上拉加载
                    lv_af.stopLoadMore("");
                    lv_af.setPullRefreshEnable(true);
                    lv_af.setPullLoadEnable(false);
                } else {
                    lv_af.stopLoadMore("");
                    lv_af.setPullRefreshEnable(true);
                    lv_af.setPullLoadEnable(true);
                }

                // The adapter is created once; later loads pass the current viewList, which
                // matters because page 1 replaces the list object.
                if (myAdapter == null) {
                    myAdapter = new MyListAdapter(getActivity(), viewList);
                    lv_af.setAdapter(myAdapter);
                } else {
                    myAdapter.setLists(viewList);
                }
                // Ends both the refresh and the load-more animation, whichever one started the
                // request.
                onStopLoad();
            }
        });
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Pull-down always restarts from page 1, which clears and replaces viewList in the success
        // callback.
        pageNo = 1;
        getData();
    }

    // 上拉加载更多
    @Override
    public void onLoadMore() {
        // Advanced before the request is sent; the error callback moves it back if the request
        // fails.
        pageNo++;
        getData();
    }

    /***
     * 停止刷新
     */
    private void onStopLoad() {
        lv_af.stopRefresh();
        lv_af.stopLoadMore();
        lv_af.setRefreshTime("刚刚");
    }

    /**
     * Caches a row's views on the convertView tag so recycled rows skip the findViewById lookups.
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

    /**
     * 适配器
     */
    private class MyListAdapter extends MyBaseAdapter<viewInfoFacadeBean.ViewListBean> {

        public MyListAdapter(Context context, List<viewInfoFacadeBean.ViewListBean> mlist) {
            super(context, mlist);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder as its tag; a new row is inflated and
            // its views are looked up once.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.fg_already_fnish_item, null);

                viewHolder.iv_direction = (ImageView) convertView.findViewById(R.id.iv_direction);
                viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                viewHolder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
                viewHolder.tv_changci_num = (TextView) convertView.findViewById(R.id.tv_changci_num);
                viewHolder.tv_detail_info = (TextView) convertView.findViewById(R.id.tv_detail_info);
                viewHolder.tv_changjiang = (TextView) convertView.findViewById(R.id.tv_changjiang);
                viewHolder.tv_qifen = (TextView) convertView.findViewById(R.id.tv_qifen);
                viewHolder.tv_yeliang = (TextView) convertView.findViewById(R.id.tv_yeliang);
                viewHolder.tv_yanyuan = (TextView) convertView.findViewById(R.id.tv_yanyuan);
                viewHolder.tv_teyue = (TextView) convertView.findViewById(R.id.tv_teyue);
                viewHolder.tv_qunzong = (TextView) convertView.findViewById(R.id.tv_qunzong);
                viewHolder.tv_fuhuadao = (TextView) convertView.findViewById(R.id.tv_fuhuadao);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.tv_beizhu = (TextView) convertView.findViewById(R.id.tv_beizhu);
                viewHolder.tv_shangzhi = (TextView) convertView.findViewById(R.id.tv_shangzhi);
                viewHolder.ll_finish_time = (LinearLayout) convertView.findViewById(R.id.ll_finish_time);
                viewHolder.tv_finish_time = (TextView) convertView.findViewById(R.id.tv_finish_time);

                convertView.setTag(viewHolder);
            }

            //集场
            if ("0".equals(crewType) || "3".equals(crewType)) {
                viewHolder.tv_changci_num.setText(lists.get(position).viewNo);
            } else { //集号-场号
                viewHolder.tv_changci_num.setText(lists.get(position).seriesNo + "-" + lists.get(position).viewNo);
            }
            //场景 气氛 地点
            viewHolder.tv_detail_info.setText(lists.get(position).viewLocation + "  " + lists.get(position).atmosphereName + " " + lists.get(position).site);

            //场景
            viewHolder.tv_changjiang.setText(lists.get(position).viewLocation + "");
            //气氛
            viewHolder.tv_qifen.setText(lists.get(position).atmosphereName + "    " + lists.get(position).site);
            viewHolder.tv_yeliang.setText(lists.get(position).pageCount + "");
            //演员
            viewHolder.tv_yanyuan.setText(lists.get(position).mainRoleNames + "");
            viewHolder.tv_teyue.setText(lists.get(position).guestRoleNames + "");
            viewHolder.tv_qunzong.setText(lists.get(position).massRoleNames + "");
            //服化道
            String fuhuadao = lists.get(position).clothesNames + "/" + lists.get(position).makeupNames + "/" + lists.get(position).propNames;
            // The three names are joined with slashes, and the text is blanked only when all three
            // are empty strings, which yields exactly "//".
            if (!"//".equals(fuhuadao)) {
                viewHolder.tv_fuhuadao.setText(fuhuadao);
            } else {
                viewHolder.tv_fuhuadao.setText("");
            }
            viewHolder.tv_content.setText(lists.get(position).mainContent + "");
            viewHolder.tv_beizhu.setText(lists.get(position).remark + "");
            //植入、广告
            if (!TextUtils.isEmpty(lists.get(position).insertAdverts))
                viewHolder.tv_shangzhi.setText(lists.get(position).insertAdverts + "");
            else
                viewHolder.tv_shangzhi.setText("");

            // Reads the flag set in onFinished or by a row click; the arrow drawable follows the
            // same flag.
            if (showMap.get(position)) {
                viewHolder.ll_detail.setVisibility(View.VISIBLE);
                viewHolder.iv_direction.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_zhangkai));
            } else {
                viewHolder.ll_detail.setVisibility(View.GONE);
                viewHolder.iv_direction.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_shouqi));
            }

            // A new listener is set on every bind so it captures this position, because recycled
            // rows move between positions.
            viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the clicked row and collapses every other key, so at most one row
                    // stays expanded, then redraws all rows.
                    for (int w = 0; w < showMap.size(); w++) {
                        if (position == w) {
                            if (showMap.get(w))
                                showMap.put(w, false);
                            else showMap.put(w, true);
                        } else
                            showMap.put(w, false);
                    }
                    myAdapter.notifyDataSetChanged();
                }
            });

            //完成时间
            if (!TextUtils.isEmpty(lists.get(position).shootDates)) {
                viewHolder.ll_finish_time.setVisibility(View.VISIBLE);
                viewHolder.tv_finish_time.setText(lists.get(position).shootDates);
            } else {
                viewHolder.ll_finish_time.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * 0 shows the loading pane, 1 the list and 2 the reload pane; any other value leaves
     * visibility unchanged. The views are looked up on the first call, keyed on ll_loading being
     * null, so mView must already be inflated.
     */
    private void setShowPageLaoyout(int type) {
        if (null == ll_loading) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        if (0 == type) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (1 == type) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (2 == type) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
