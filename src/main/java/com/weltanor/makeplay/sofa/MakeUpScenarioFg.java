/*
 * Shows a paged, filterable list of scenes with their roles and make-up numbers, loaded from the
 * server. initView inflates the layout, shows the loading page and calls getData; onRefresh,
 * onLoadMore, the reload button and onEventMainThread each set pageNo and call getData again. The
 * request callbacks share pageNo, pageCount, resultList, loadNum and showMap with the two
 * adapters. MyListAdapter draws one expandable row per scene, and each row holds a
 * MyRolesListAdapter whose labels open make-up or after-play detail screens.
 */
package com.weltanor.makeplay.sofa;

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

public class MakeUpScenarioFg extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {

    private View view;
    private XListView lv_makeUpScenario;
    private LinearLayout ll_content;
    private LinearLayout ll_loading;
    private LinearLayout ll_reload;
    private TextView tv_reload;
    private LayoutInflater myInflater;
    private LinearLayout ll_noData;
    private MyListAdapter myListAdapter;
    /**
     * Counts finished requests. Because it is reset to 0 before a fresh load, myonError only
     * switches to the reload page while the current load is the first one; later failures leave
     * the shown list in place.
     */
    private int loadNum = 0;
    private int pageSize = 10;
    private int pageNo = 1;
    /**
     * Total pages as reported by the last successful response. It starts at 0, so until one
     * succeeds, pageNo 1 >= 0 and load-more stays disabled.
     */
    private int pageCount = 0;
    private List<MakeupScenarioBean.DataBean.ResultListBean> resultList = new ArrayList<>();
    private MakeupScenarioBean scenarioBean;
    /**
     * Expanded state of each scene row, keyed by list position. onFinished rebuilds it so that
     * only row 0 is expanded, and the row click handler keeps at most one row expanded.
     */
    private Map<Integer, Boolean> showMap = new HashMap<>();
    /**
     * Filter values sent with every request. They are empty until onEventMainThread with
     * actionCode 2 replaces them.
     */
    public String startSeriesNo = "";
    public String endSeriesNo = "";
    public String startViewNo = "";
    public String endViewNo = "";
    public String major = "";
    public String roles = "";
    public String shootStartDate = "";
    public String shootEndDate = "";

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The row adapters need this inflater's context, and setShowPageLayout looks its views up
        // from view, so view must be inflated before setShowPageLayout(0) is called.
        myInflater = inflater;
        view = inflater.inflate(R.layout.fg_makeupscenario, null);
        lv_makeUpScenario = (XListView) view.findViewById(R.id.lv_makeUpScenario);
        tv_reload = (TextView) view.findViewById(R.id.tv_reload);
        ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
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
                loadNum = 0;
                setShowPageLayout(0);
                getData();
                break;
        }
    }

    /**
     * Posts one page request using the current pageNo and filters. The callbacks then update
     * resultList, the page layout, the load-more state and the adapter.
     */
    public void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.QUERY_VIEW_AND_MAKEUP_LIST);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("pagesize", pageSize + "");
        params.addBodyParameter("pageNo", pageNo + "");
        // The page number is captured here because pageNo can change before the response arrives,
        // for example when a refresh starts while a load-more is running.
        final int requestPageNo = pageNo;
        params.addBodyParameter("shootStartDate", shootStartDate);
        params.addBodyParameter("shootEndDate", shootEndDate);
        params.addBodyParameter("startSeriesNo", startSeriesNo + "");
        params.addBodyParameter("endSeriesNo", endSeriesNo + "");
        params.addBodyParameter("startViewNo", startViewNo + "");
        params.addBodyParameter("endViewNo", endViewNo + "");
        params.addBodyParameter("major", major);
        params.addBodyParameter("roles", roles);
        // The full parameter set is logged under the tag "xxx".
        Log.e("xxx", "场景对照---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "场景对照--结果---" + result);
                // The content page is shown as soon as any response arrives, including one whose
                // success flag is false. In that case only a toast reports the message.
                setShowPageLayout(1);
                Gson gson = new Gson();
                scenarioBean = gson.fromJson(result, MakeupScenarioBean.class);
                if (scenarioBean.isSuccess()) {
                    pageCount = scenarioBean.getData().getPageCount();
                    // Page 1 replaces the list reference with the server's list, which may be
                    // null. Later pages are appended to the existing list.
                    if (requestPageNo == 1) {
                        resultList = scenarioBean.getData().getResultList();
                    } else {
                        resultList.addAll(scenarioBean.getData().getResultList());
                    }
                } else {
                    MyToastUtil.showToast(getActivity(), scenarioBean.getMessage());
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // A failed load-more undoes its pageNo++ only if pageNo has not moved since. For
                // example, a request for page 3 that fails sets pageNo back to 2, so the next
                // load-more asks for page 3 again.
                if (requestPageNo > 1 && pageNo == requestPageNo) {
                    pageNo--;
                }
                if (loadNum == 0) {
                    if (ex instanceof HttpException) {
                        setShowPageLayout(2);
                    } else {
                        // Other errors switch to the reload page only when isOnCallback is false.
                        // When it is true, the error came from inside myonSuccess, which has
                        // already shown the content page.
                        if (!isOnCallback) {
                            setShowPageLayout(2);
                        }
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and error. It therefore always counts the
                // request, re-syncs the row expansion and load-more state, and stops the refresh
                // and load-more indicators.
                loadNum++;
                // A null list means the server returned no result list for page 1. In that case
                // the no-data view replaces the list.
                if (resultList != null) {
                    ll_noData.setVisibility(View.GONE);
                    lv_makeUpScenario.setVisibility(View.VISIBLE);
                    for (int i = 0; i < resultList.size(); i++) {
                        showMap.put(i, false);
                    }
                    // Entry 0 is set to true even when the list is empty, so the first row always
                    // starts expanded.
                    showMap.put(0, true);
                } else {
                    ll_noData.setVisibility(View.VISIBLE);
                    lv_makeUpScenario.setVisibility(View.GONE);
                }

                // Load-more is enabled only while pages remain. For example, with pageCount 3,
                // pageNo 2 keeps it on and pageNo 3 turns it off. Pull-to-refresh stays enabled in
                // both branches.
                if (pageNo >= pageCount) {
                    lv_makeUpScenario.stopLoadMore("");
                    lv_makeUpScenario.setPullRefreshEnable(true);
                    lv_makeUpScenario.setPullLoadEnable(false);
                } else {
                    lv_makeUpScenario.stopLoadMore("");
                    lv_makeUpScenario.setPullRefreshEnable(true);
                    lv_makeUpScenario.setPullLoadEnable(true);
                }
                // The adapter is created once and then handed the current list reference. This
                // matters because page 1 replaces resultList with a new object.
                if (myListAdapter == null) {
                    myListAdapter = new MyListAdapter(getContext(), resultList);
                    lv_makeUpScenario.setAdapter(myListAdapter);
                } else {
                    myListAdapter.setLists(resultList);
                }
                lv_makeUpScenario.stopRefresh();
                lv_makeUpScenario.stopLoadMore();
                lv_makeUpScenario.setRefreshTime("刚刚");
            }
        });
    }

    // 0 = loading, 1 = content, 2 = reload
    private void setShowPageLayout(int kind) {
        // The three page containers are looked up on first use, so this method depends on view
        // already being inflated.
        if (ll_loading == null) {
            ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) view.findViewById(R.id.ll_reload);
        }
        if (kind == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (kind == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (kind == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        loadNum = 0;
        pageNo = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request and is rolled back if that request
        // fails.
        pageNo++;
        getData();
    }

    /**
     * Handles events that carry an actionCode. Codes other than 1 and 2 are ignored.
     */
    public void onEventMainThread(MakeUpScenarioFgEventBean eventBean) {
        // Code 1 reloads page 1 with the current filters and does not show the loading page.
        if (eventBean.actionCode == 1) {
            pageNo = 1;
            getData();
        } else if (eventBean.actionCode == 2) {
            if (resultList != null) {
                resultList.clear();
            }
            pageNo = 1;
            shootStartDate = eventBean.shootStartDate;
            shootEndDate = eventBean.shootEndDate;
            startSeriesNo = eventBean.startSeriesNo;
            endSeriesNo = eventBean.endSeriesNo;
            startViewNo = eventBean.startViewNo;
            endViewNo = eventBean.endViewNo;
            major = eventBean.major;
            roles = eventBean.roles;
            loadNum = 0;
            setShowPageLayout(0);
            getData();
        }
    }


    /**
     * Binds each scene row. It reuses the ViewHolder stored in the recycled view's tag, so
     * findViewById runs only when a new row view is inflated.
     */
    private class MyListAdapter extends MyBaseAdapter<MakeupScenarioBean.DataBean.ResultListBean> {

        public MyListAdapter(Context context, List<MakeupScenarioBean.DataBean.ResultListBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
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
                holder.lv_makeupScenario_roles = (MyListView) convertView.findViewById(R.id.lv_makeupScenario_roles);
                convertView.setTag(holder);
            }
            MakeupScenarioBean.DataBean.ResultListBean bean = lists.get(position);
            // The label depends on the crew type saved in preferences. For type "1" or "2", series
            // "3" and view "12" give "3 - 12"; any other type shows only "12". When both values
            // are empty, the label is blank.
            if (SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewType, "").equals("1") || SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewType, "").equals("2")) {
                if (TextUtils.isEmpty(bean.getSeriesNo()) && TextUtils.isEmpty(bean.getViewNo())) {
                    holder.tv_seriesNo.setText("");
                } else {
                    holder.tv_seriesNo.setText(bean.getSeriesNo() + " - " + bean.getViewNo());
                }
            } else {
                if (TextUtils.isEmpty(bean.getSeriesNo()) && TextUtils.isEmpty(bean.getViewNo())) {
                    holder.tv_seriesNo.setText("");
                } else {
                    holder.tv_seriesNo.setText(bean.getViewNo());
                }
            }

            // tv_viewNo and tv_MajorView are both given the location.
            holder.tv_viewNo.setText(bean.getLocation());
            holder.tv_MajorView.setText(bean.getLocation());
            holder.tv_mainContent.setText(bean.getMainContent());
            // The arrow image and the detail section follow showMap, so expansion survives row
            // recycling.
            if (showMap.get(position)) {
                holder.ll_detail.setVisibility(View.VISIBLE);
                holder.iv_direction.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_zhangkai));
            } else {
                holder.ll_detail.setVisibility(View.GONE);
                holder.iv_direction.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_shouqi));
            }

            // The whole short-detail area toggles the tapped row and collapses all others. For
            // example, {0:true,1:false,2:false} becomes {0:false,1:false,2:true} after tapping row
            // 2, and tapping row 2 again collapses all three.
            holder.ll_easyDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loop walks keys 0 to size-1, which matches the keys that onFinished
                    // fills in.
                    int size = showMap.size();
                    for (int i = 0; i < size; i++) {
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

            // A new role adapter is built on each bind, so the nested list always reflects this
            // row's role list even when the row view is recycled.
            MyRolesListAdapter myRolesListAdapter = new MyRolesListAdapter(context, bean.getRoleList());
            holder.lv_makeupScenario_roles.setAdapter(myRolesListAdapter);
            return convertView;
        }
    }

    /**
     * Caches the scene row's child views. It is stored as the row view's tag.
     */
    static class ViewHolder {
        TextView tv_seriesNo;
        TextView tv_viewNo;
        TextView tv_MajorView;
        TextView tv_mainContent;
        LinearLayout ll_easyDetail;
        LinearLayout ll_detail;
        MyListView lv_makeupScenario_roles;
        ImageView iv_direction;
    }

    /**
     * Binds one role line: the role name, up to five make-up number labels and an after-play
     * label. Each label opens a detail screen when tapped.
     */
    private class MyRolesListAdapter extends MyBaseAdapter<MakeupScenarioBean.DataBean.ResultListBean.RoleListBean> {

        public MyRolesListAdapter(Context context, List<MakeupScenarioBean.DataBean.ResultListBean.RoleListBean> lists) {
            super(context, lists);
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
            MakeupScenarioBean.DataBean.ResultListBean.RoleListBean bean = lists.get(position);
            holder.tv_roles.setText(bean.getViewRoleName());

            // This follows the same crew-type rule as the scene row, applied to the pick series
            // and view numbers.
            if (SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewType, "").equals("1") || SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewType, "").equals("2")) {
                if (TextUtils.isEmpty(bean.getPickSeriesNo()) && TextUtils.isEmpty(bean.getPickViewNo())) {
                    holder.tv_afterPlay.setText("");
                } else {
                    holder.tv_afterPlay.setText(bean.getPickSeriesNo() + " - " + bean.getPickViewNo());
                }
            } else {
                if (TextUtils.isEmpty(bean.getPickSeriesNo()) && TextUtils.isEmpty(bean.getPickViewNo())) {
                    holder.tv_afterPlay.setText("");
                } else {
                    holder.tv_afterPlay.setText(bean.getPickViewNo());
                }
            }

            // It is declared final so the click listeners below can read it. Each listener indexes
            // the list that was bound at the time it was set.
            final List<MakeupScenarioBean.DataBean.ResultListBean.RoleListBean.MakeIdAndNoBean> makeIdAndNo = bean.getMakeIdAndNo();

            // Only the first five entries get labels. For example, a list of 2 shows tv_makeUp1
            // and tv_makeUp2 and hides labels 3 to 5.
            if (makeIdAndNo != null && makeIdAndNo.size() > 0) {
                holder.tv_makeUp1.setVisibility(View.VISIBLE);
                holder.tv_makeUp1.setText(makeIdAndNo.get(0).getMakeNo());
            } else {
                holder.tv_makeUp1.setVisibility(View.GONE);
            }
            if (makeIdAndNo != null && makeIdAndNo.size() > 1) {
                holder.tv_makeUp2.setVisibility(View.VISIBLE);
                holder.tv_makeUp2.setText(makeIdAndNo.get(1).getMakeNo());
            } else {
                holder.tv_makeUp2.setVisibility(View.GONE);
            }
            if (makeIdAndNo != null && makeIdAndNo.size() > 2) {
                holder.tv_makeUp3.setVisibility(View.VISIBLE);
                holder.tv_makeUp3.setText(makeIdAndNo.get(2).getMakeNo());
            } else {
                holder.tv_makeUp3.setVisibility(View.GONE);
            }
            if (makeIdAndNo != null && makeIdAndNo.size() > 3) {
                holder.tv_makeUp4.setVisibility(View.VISIBLE);
                holder.tv_makeUp4.setText(makeIdAndNo.get(3).getMakeNo());
            } else {
                holder.tv_makeUp4.setVisibility(View.GONE);
            }
            if (makeIdAndNo != null && makeIdAndNo.size() > 4) {
                holder.tv_makeUp5.setVisibility(View.VISIBLE);
                holder.tv_makeUp5.setText(makeIdAndNo.get(4).getMakeNo());
            } else {
                holder.tv_makeUp5.setVisibility(View.GONE);
            }

            // Listeners are attached to all five labels. Hidden labels cannot be tapped, so each
            // one only fires when its entry exists. A tap passes that entry's make-up id as
            // "makeUpId".
            holder.tv_makeUp1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MakeUpDetailAct.class);
                    intent.putExtra("makeUpId", makeIdAndNo.get(0).getMakeId());
                    startActivity(intent);
                }
            });

            holder.tv_makeUp2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MakeUpDetailAct.class);
                    intent.putExtra("makeUpId", makeIdAndNo.get(1).getMakeId());
                    startActivity(intent);
                }
            });

            holder.tv_makeUp3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MakeUpDetailAct.class);
                    intent.putExtra("makeUpId", makeIdAndNo.get(2).getMakeId());
                    startActivity(intent);
                }
            });

            holder.tv_makeUp4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MakeUpDetailAct.class);
                    intent.putExtra("makeUpId", makeIdAndNo.get(3).getMakeId());
                    startActivity(intent);
                }
            });

            holder.tv_makeUp5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MakeUpDetailAct.class);
                    intent.putExtra("makeUpId", makeIdAndNo.get(4).getMakeId());
                    startActivity(intent);
                }
            });

            // The position-based lookup reads the current lists at tap time.
            holder.tv_afterPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("xxx", "---" + lists.get(position).getViewRoleName() + "---" + lists.get(position).getPickViewNo());
                    // Roles with no pick view number ignore the tap. Otherwise the pick view id
                    // and the role id are passed to the after-play detail screen.
                    if (TextUtils.isEmpty(lists.get(position).getPickViewNo())) {
                        return;
                    }
                    Intent intent = new Intent(context, AfterPlayDetailAct.class);
                    intent.putExtra("viewId", lists.get(position).getPickViewId());
                    intent.putExtra("roleId",lists.get(position).getViewRoleId());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches one role line's child views. It is stored as the line view's tag.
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
}
