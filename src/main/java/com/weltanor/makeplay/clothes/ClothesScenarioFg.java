/*
 * Fetches a paged list of scenes with their per-role clothing from the server and shows it in a
 * pull-to-refresh list, where one scene at a time can expand to list its roles. Filters (series
 * and view number ranges, shoot dates, major, roles) come from public fields or an event and are
 * sent with every request. getData sends the current pageNo; on success the Gson-parsed rows
 * replace resultList for page 1 or are appended for later pages. onFinished then resets the
 * expansion map, turns load-more on or off by comparing pageNo with pageCount, and binds the
 * adapter. pageNo, loadNum and resultList are shared between the refresh, load-more and event
 * handlers and the asynchronous callback. The inner roles adapter shows up to five clothing
 * numbers, each opening UpdateClothesDetailAct, and a pick-up scene that opens AfterPlayDetailAct.
 */
package com.weltanor.makeplay.clothes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.afterplay.AfterPlayDetailAct;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sofa.bean.MakeUpScenarioFgEventBean;
import com.weltanor.makeplay.sofa.bean.MakeupScenarioBean;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.MyListView;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * Scene list fragment that acts as its own reload-button click listener and as the XListView
 * refresh and load-more listener.
 */
public class ClothesScenarioFg extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
    private View view;
    private MyListAdapter myListAdapter;    //列表适配器
    private XListView lv_makeUpScenario;
    private TextView tv_reload;
    private LinearLayout ll_loading, ll_noData, ll_reload, ll_content;
    private LayoutInflater myInflater;
    /**
     * Counts finished requests since the last reset; the reload page is only shown while it is 0,
     * so a failed refresh or load-more after content has appeared leaves the content in place. The
     * reload button, pull-to-refresh and a filter event reset it to 0.
     */
    private int loadNum = 0;                                              // 请求数据次数
    private int pageSize = 10;                                            //条数
    /**
     * 1-based page to request next; onLoadMore raises it before sending and myonError lowers it
     * again when that request fails.
     */
    private int pageNo = 1;                                               //第几页
    /**
     * Total pages reported by the last successful response; onFinished compares it with pageNo to
     * decide whether load-more stays enabled.
     */
    private int pageCount = 0;                                            //共几页
    private MakeupScenarioBean ob;                                         //化妆场景bean类
    /**
     * On page 1 the list is replaced by the response's own list object, which is why the adapter
     * is handed the new reference through setLists.
     */
    private List<MakeupScenarioBean.DataBean.ResultListBean> resultList = new ArrayList<>();  //返回数据结果集合
    /**
     * Keys are row positions in resultList and values say whether that row's role list is
     * expanded; getView reads it for every row it binds, so onFinished fills it after each load.
     */
    private Map<Integer, Boolean> showMap = new HashMap<>();  //根据索引保存二级目录展开状态

    // 筛选条件查询
    public String startSeriesNo = "";
    /**
     * Filter values are empty strings until a filter event replaces them, and are sent unchanged
     * in every request, including load-more.
     */
    public String endSeriesNo = "";
    public String startViewNo = "";
    public String endViewNo = "";
    public String major = "";
    public String roles = "";
    public String shootStartDate = "";
    public String shootEndDate = "";


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myInflater = inflater;
        // Layout is inflated without a parent; BaseFragment receives the returned view.
        view = inflater.inflate(R.layout.fg_makeupscenario, null);
        lv_makeUpScenario = (XListView) view.findViewById(R.id.lv_makeUpScenario);
        tv_reload = (TextView) view.findViewById(R.id.tv_reload);
        ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
        // The loading state is shown before the request starts; setShowPageLayout looks up the
        // three state layouts on first use.
        setShowPageLayout(0);
        getData();
        setListener();
        return view;
    }

    private void setListener() {
        tv_reload.setOnClickListener(this);
        lv_makeUpScenario.setXListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                // Resetting loadNum lets a failure of this retry show the reload page again.
                loadNum = 0;
                setShowPageLayout(0);
                getData();
                break;
        }

    }

    /**
     * 获取数据
     */
    public void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.VIEW_AND_CLOTHING);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("pagesize", pageSize + "");
        params.addBodyParameter("pageNo", pageNo + "");
        // The page number is captured at send time because refresh, load-more or a filter event
        // can change pageNo before this response arrives; the callbacks use the captured value to
        // choose between replacing and appending, and to decide on the rollback.
        final int requestPageNo = pageNo;
        params.addBodyParameter("shootStartDate", shootStartDate);
        params.addBodyParameter("shootEndDate", shootEndDate);
        params.addBodyParameter("startSeriesNo", startSeriesNo + "");
        params.addBodyParameter("endSeriesNo", endSeriesNo + "");
        params.addBodyParameter("startViewNo", startViewNo + "");
        params.addBodyParameter("endViewNo", endViewNo + "");
        params.addBodyParameter("major", major);
        params.addBodyParameter("roles", roles);


        Log.e("xxx", "场景对照---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "场景对照--结果---" + result);
                // Content is shown for any parsed response, including one whose success flag is
                // false, where only the server message is toasted.
                setShowPageLayout(1);
                Gson gson = new Gson();
                ob = gson.fromJson(result, MakeupScenarioBean.class);
                if (ob.isSuccess()) {
                    pageCount = ob.getData().getPageCount();
                    // Example: a page 1 response with 10 rows replaces the list; a later page 3
                    // response with 10 rows added to 20 existing rows gives 30.
                    if (requestPageNo == 1) {
                        resultList = ob.getData().getResultList();
                    } else {
                        resultList.addAll(ob.getData().getResultList());
                    }

                } else {
                    MyToastUtil.showToast(getActivity(), ob.getMessage());
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Undoes the load-more increment only if pageNo has not moved since the request
                // was sent. Example: load-more raises pageNo to 3, the request fails, and pageNo
                // returns to 2, so the next load-more asks for page 3 again. If a refresh had
                // already set pageNo to 1, it is left alone.
                if (requestPageNo > 1 && pageNo == requestPageNo) {
                    pageNo--;
                }
                // Only a failure before any request has finished since the last reset replaces the
                // screen with the reload page.
                if (loadNum == 0) {
                    // An HttpException always shows the reload page; other errors do so only when
                    // isOnCallback is false.
                    if (ex instanceof HttpException) {
                        setShowPageLayout(2);
                    } else if (!isOnCallback) {
                        setShowPageLayout(2);
                    }
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // loadNum is incremented here, so the next failure keeps the screen as it is until
                // something resets it.
                loadNum++;
                if (resultList != null) {
                    ll_noData.setVisibility(View.GONE);
                    lv_makeUpScenario.setVisibility(View.VISIBLE);
                    // Every row is collapsed and then the first is expanded, so after each load
                    // only row 0 is open, whatever was expanded before. showMap is not cleared, so
                    // keys left from an earlier, longer list stay and are included in
                    // showMap.size() in the row click handler.
                    for (int i = 0; i < resultList.size(); i++) {
                        showMap.put(i, false);
                    }
                    showMap.put(0, true);

                } else {
                    ll_noData.setVisibility(View.VISIBLE);
                    lv_makeUpScenario.setVisibility(View.GONE);
                }
                // Example: with pageCount 3, pageNo 2 keeps load-more enabled and pageNo 3
                // disables it. Pull-to-refresh stays enabled in both branches.
                if (pageNo >= pageCount) {
                    lv_makeUpScenario.stopLoadMore("");
                    lv_makeUpScenario.setPullRefreshEnable(true);
                    lv_makeUpScenario.setPullLoadEnable(false);
                } else {
                    lv_makeUpScenario.stopLoadMore("");
                    lv_makeUpScenario.setPullRefreshEnable(true);
                    lv_makeUpScenario.setPullLoadEnable(true);
                }
                // The adapter is created once, on the first completed request; later loads pass
                // the current list to it through setLists.
                if (myListAdapter == null) {
                    myListAdapter = new MyListAdapter(getContext(), resultList);
                    lv_makeUpScenario.setAdapter(myListAdapter);

                } else {
                    myListAdapter.setLists(resultList);
                }
                // Both pull indicators are stopped whether the request succeeded or failed.
                lv_makeUpScenario.stopRefresh();
                lv_makeUpScenario.stopLoadMore();
                lv_makeUpScenario.setRefreshTime("刚刚");
            }
        });
    }

    /**
     * 页面状态切换
     *
     * @param type 0为加载中，1为页面正常展示，2为重新加载
     */
    private void setShowPageLayout(int type) {
        // The three layouts are assigned together, so checking ll_loading alone is enough to know
        // all of them have been looked up.
        if (ll_loading == null) {
            ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) view.findViewById(R.id.ll_reload);
        }

        // Each state shows exactly one of the loading, content and reload layouts and hides the
        // other two; any other type value changes nothing.
        if (type == 0) {    //加载中
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (type == 1) {   //内容显示
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (type == 2) {  //重新加载
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 下拉刷新触发的事件
     */
    @Override
    public void onRefresh() {
        // Resetting loadNum means a failed refresh shows the reload page; setting pageNo to 1
        // makes the response replace the list rather than append to it.
        loadNum = 0;
        pageNo = 1;
        getData();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // The increment happens before the request, and myonError rolls it back if that same page
        // fails.
        pageNo++;
        getData();
    }

    /**
     * 主事件接受
     */
    public void onEventMainThread(MakeUpScenarioFgEventBean event) {
        // actionCode 1 reloads page 1 with the current filters without showing the loading state.
        // actionCode 2 stores the new filters, clears the rows, shows the loading state and
        // reloads. Other codes are ignored.
        if (event.actionCode == 1) {
            pageNo = 1;
            getData();
        } else if (event.actionCode == 2) {
            if (resultList != null) {
                // The current rows are emptied before the filtered request is sent, so results
                // from the old filters are not kept.
                resultList.clear();
            }
            pageNo = 1;
            //筛选条件得到的数据事件
            shootStartDate = event.shootStartDate;
            shootEndDate = event.shootEndDate;
            startSeriesNo = event.startSeriesNo;
            endSeriesNo = event.endSeriesNo;
            startViewNo = event.startViewNo;
            endViewNo = event.endViewNo;
            major = event.major;
            roles = event.roles;
            // loadNum is reset so that if the filtered request fails, the reload page is shown.
            loadNum = 0;
            setShowPageLayout(0);
            getData();
        }

    }

    /**
     * ViewHolder
     */
    static class ViewHolder {
        TextView tv_seriesNo;
        TextView tv_viewNo;
        ImageView iv_direction;
        TextView tv_MajorView;
        TextView tv_mainContent;
        LinearLayout ll_easyDetail;
        LinearLayout ll_detail;
        MyListView lv_makeupScenario_roles;
        TextView tv_type;

    }

    /**
     * 化妆场景适配器
     */
    private class MyListAdapter extends MyBaseAdapter<MakeupScenarioBean.DataBean.ResultListBean> {
        public MyListAdapter(Context context, List<MakeupScenarioBean.DataBean.ResultListBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row already carries its ViewHolder as its tag; only new rows are inflated
            // and looked up.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.layout_makeup_scenario_item, null);
                holder.tv_seriesNo = (TextView) convertView.findViewById(R.id.tv_seriesNo);
                holder.tv_viewNo = (TextView) convertView.findViewById(R.id.tv_viewNo);
                holder.iv_direction = (ImageView) convertView.findViewById(R.id.iv_direction);
                holder.tv_MajorView = (TextView) convertView.findViewById(R.id.tv_MajorView);
                holder.tv_mainContent = (TextView) convertView.findViewById(R.id.tv_mainContent);
                holder.ll_easyDetail = (LinearLayout) convertView.findViewById(R.id.lv_easyDetail);
                holder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                holder.lv_makeupScenario_roles = (MyListView) convertView.findViewById(R.id.lv_makeupScenario_roles);
                convertView.setTag(holder);
            }

            // The type label is the same fixed text for every row.
            holder.tv_type.setText("配装");
            MakeupScenarioBean.DataBean.ResultListBean obj = lists.get(position);

            // For crewType "1" or "2" the label joins series and view numbers, for example "3 -
            // 12"; for any other crewType it shows only the view number, "12". When both numbers
            // are empty the label is blank.
            if (SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewType, "").equals("1") || SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewType, "").equals("2")) {
                if (TextUtils.isEmpty(obj.getSeriesNo()) && TextUtils.isEmpty(obj.getViewNo())) {
                    holder.tv_seriesNo.setText("");
                } else {
                    holder.tv_seriesNo.setText(obj.getSeriesNo() + " - " + obj.getViewNo());
                }

            } else {
                if (TextUtils.isEmpty(obj.getSeriesNo()) && TextUtils.isEmpty(obj.getViewNo())) {
                    holder.tv_seriesNo.setText("");
                } else {
                    holder.tv_seriesNo.setText(obj.getViewNo());
                }

            }
            // Both the view-number and the major-view text fields show the location.
            holder.tv_viewNo.setText(obj.getLocation());
            holder.tv_MajorView.setText(obj.getLocation());
            holder.tv_mainContent.setText(obj.getMainContent());
            // 根据展开状态显示或隐藏详情
            if (showMap.get(position)) {
                holder.ll_detail.setVisibility(View.VISIBLE);
                holder.iv_direction.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_zhangkai));

            } else {
                holder.ll_detail.setVisibility(View.GONE);
                holder.iv_direction.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_shouqi));

            }
            // The listener is set again on every bind so that its captured position matches the
            // row it is currently showing.
            holder.ll_easyDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row is toggled and every other row is closed, so at most one row
                    // stays open. Example: row 0 open, tap row 2, giving 0 closed and 2 open; tap
                    // row 2 again and all rows are closed.
                    int s = showMap.size();
                    for (int i = 0; i < s; i++) {
                        if (position == i) {
                            if (showMap.get(i)) {
                                showMap.put(i, false);
                            } else {
                                showMap.put(i, true);
                            }
                        } else {
                            showMap.put(i, false);
                        }
                    }
                    myListAdapter.notifyDataSetChanged();
                }
            });
            // A new roles adapter is built on every bind from that scene's role list.
            MyRolesListAdapter rolesListAdapter = new MyRolesListAdapter(context, obj.getRoleList());
            holder.lv_makeupScenario_roles.setAdapter(rolesListAdapter);

            return convertView;
        }
    }


    /**
     * 化妆场景二级列表item的填充
     */
    static class RolesViewHolder {
        TextView tv_roles;
        TextView tv_makeUp1;
        TextView tv_makeUp2;
        TextView tv_makeUp3;
        TextView tv_makeUp4;
        TextView tv_makeUp5;
        TextView tv_afterPlay;

    }

    /**
     * Binds one role per row of the nested list, with its clothing numbers and pick-up scene; taps
     * open the matching detail screens.
     */
    private class MyRolesListAdapter extends MyBaseAdapter<MakeupScenarioBean.DataBean.ResultListBean.RoleListBean> {

        public MyRolesListAdapter(Context context, List<MakeupScenarioBean.DataBean.ResultListBean.RoleListBean> roleList) {
            super(context, roleList);

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RolesViewHolder holder = null;
            if (convertView != null) {
                holder = (RolesViewHolder) convertView.getTag();
            } else {
                holder = new RolesViewHolder();
                convertView = View.inflate(context, R.layout.layout_makeup_scenario_roles_item, null);
                holder.tv_roles = (TextView) convertView.findViewById(R.id.tv_roles);
                holder.tv_makeUp1 = (TextView) convertView.findViewById(R.id.tv_makeUp1);
                holder.tv_makeUp2 = (TextView) convertView.findViewById(R.id.tv_makeUp2);
                holder.tv_makeUp3 = (TextView) convertView.findViewById(R.id.tv_makeUp3);
                holder.tv_makeUp4 = (TextView) convertView.findViewById(R.id.tv_makeUp4);
                holder.tv_makeUp5 = (TextView) convertView.findViewById(R.id.tv_makeUp5);
                holder.tv_afterPlay = (TextView) convertView.findViewById(R.id.tv_afterPlay);
                convertView.setTag(holder);
            }
            final MakeupScenarioBean.DataBean.ResultListBean.RoleListBean obj = lists.get(position);
            holder.tv_roles.setText(obj.getViewRoleName());
            // The pick-up label follows the same crewType rule as the scene label: "series - view"
            // for types 1 and 2, otherwise the view number only, and blank when both are empty.
            if (SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewType, "").equals("1") || SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewType, "").equals("2")) {
                if (TextUtils.isEmpty(obj.getPickSeriesNo()) && TextUtils.isEmpty(obj.getPickViewNo())) {
                    holder.tv_afterPlay.setText("");
                } else {
                    holder.tv_afterPlay.setText(obj.getPickSeriesNo() + " - " + obj.getPickViewNo());
                }
            } else {
                if (TextUtils.isEmpty(obj.getPickSeriesNo()) && TextUtils.isEmpty(obj.getPickViewNo())) {
                    holder.tv_afterPlay.setText("");
                } else {
                    holder.tv_afterPlay.setText(obj.getPickViewNo());
                }
            }
            // Only the first five clothing entries get a slot; slot n is shown only when the list
            // has more than n-1 entries, so with 2 entries slots 1 and 2 show and slots 3 to 5 are
            // hidden.
            final List<MakeupScenarioBean.DataBean.ResultListBean.RoleListBean.ClothesIdAndNo> makeIdAndNo = obj.getClothingIdAndNo();
            if (makeIdAndNo != null && makeIdAndNo.size() > 0) {
                holder.tv_makeUp1.setVisibility(View.VISIBLE);
                holder.tv_makeUp1.setText(makeIdAndNo.get(0).getClothingNo());
            } else {
                holder.tv_makeUp1.setVisibility(View.GONE);
            }
            if (makeIdAndNo != null && makeIdAndNo.size() > 1) {
                holder.tv_makeUp2.setVisibility(View.VISIBLE);
                holder.tv_makeUp2.setText(makeIdAndNo.get(1).getClothingNo());
            } else {
                holder.tv_makeUp2.setVisibility(View.GONE);
            }
            if (makeIdAndNo != null && makeIdAndNo.size() > 2) {
                holder.tv_makeUp3.setVisibility(View.VISIBLE);
                holder.tv_makeUp3.setText(makeIdAndNo.get(2).getClothingNo());
            } else {
                holder.tv_makeUp3.setVisibility(View.GONE);
            }
            if (makeIdAndNo != null && makeIdAndNo.size() > 3) {
                holder.tv_makeUp4.setVisibility(View.VISIBLE);
                holder.tv_makeUp4.setText(makeIdAndNo.get(3).getClothingNo());
            } else {
                holder.tv_makeUp4.setVisibility(View.GONE);
            }
            if (makeIdAndNo != null && makeIdAndNo.size() > 4) {
                holder.tv_makeUp5.setVisibility(View.VISIBLE);
                holder.tv_makeUp5.setText(makeIdAndNo.get(4).getClothingNo());
            } else {
                holder.tv_makeUp5.setVisibility(View.GONE);
            }

            // Each slot opens the clothing detail for the entry at its own index, passing that
            // entry's clothing id. Hidden slots are GONE and cannot be tapped, so a listener only
            // fires for an entry that exists.
            holder.tv_makeUp1.setOnClickListener(new View.OnClickListener() {    //跳转到更衣详情
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UpdateClothesDetailAct.class);
                    intent.putExtra("clothingId", makeIdAndNo.get(0).getClothingId());
                    startActivity(intent);
                }
            });
            holder.tv_makeUp2.setOnClickListener(new View.OnClickListener() {    //跳转到更衣详情
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UpdateClothesDetailAct.class);
                    intent.putExtra("clothingId", makeIdAndNo.get(1).getClothingId());
                    startActivity(intent);
                }
            });
            holder.tv_makeUp3.setOnClickListener(new View.OnClickListener() {    //跳转到更衣详情
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UpdateClothesDetailAct.class);
                    intent.putExtra("clothingId", makeIdAndNo.get(2).getClothingId());
                    startActivity(intent);
                }
            });
            holder.tv_makeUp4.setOnClickListener(new View.OnClickListener() {    //跳转到更衣详情
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UpdateClothesDetailAct.class);
                    intent.putExtra("clothingId", makeIdAndNo.get(3).getClothingId());
                    startActivity(intent);
                }
            });
            holder.tv_makeUp5.setOnClickListener(new View.OnClickListener() {    //跳转到更衣详情
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UpdateClothesDetailAct.class);
                    intent.putExtra("clothingId", makeIdAndNo.get(4).getClothingId());
                    startActivity(intent);
                }
            });


            // Reads the role from lists at tap time, does nothing when it has no pick-up view
            // number, and otherwise opens the pick-up detail with the pick-up view id and the role
            // id.
            holder.tv_afterPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("xxx", "---" + lists.get(position).getViewRoleName() + "---" + lists.get(position).getPickViewNo());
                    if (TextUtils.isEmpty(lists.get(position).getPickViewNo())) {
                        return;
                    }
                    Intent intent = new Intent(context, AfterPlayDetailAct.class);
                    intent.putExtra("viewId", lists.get(position).getPickViewId());
                    intent.putExtra("roleId", lists.get(position).getViewRoleId());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

}
