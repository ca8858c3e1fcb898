/*
 * Shows one role's scenes as a checkable list and saves the checked scene ids back to the server.
 * The list comes from the IS_MAKEUP endpoint, filtered by a screening state chosen in the spinner
 * and by optional filter fields. fillData reads the role and makeup ids from the intent and calls
 * getData; the spinner, the reload button, the filter event and a successful save each call
 * getData again. getData's onFinished either builds the adapter or re-marks the adapter's checked
 * ids on the new rows. setShowPageLayout switches between the loading, content and reload panels,
 * and loadNum decides whether a failure may replace the screen with the reload panel.
 */
package com.weltanor.makeplay.sofa;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sofa.adapter.MakeUpScenarioListAdapter;
import com.weltanor.makeplay.sofa.bean.MakeUpListDetailActEventBean;
import com.weltanor.makeplay.sofa.bean.MakeUpListFgEventBean;
import com.weltanor.makeplay.sofa.bean.MakeUpScenarioFgEventBean;
import com.weltanor.makeplay.sofa.bean.MakeUpScenarioListBean;
import com.weltanor.makeplay.sofa.bean.MakeUpScenarioListBean1;
import com.weltanor.makeplay.sofa.bean.MakeUpScenarioListEventBean;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class MakeUpScenarioListAct extends BaseAcitvity implements View.OnClickListener, XListView.IXListViewListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private NiceSpinner ns_makeUp;
    private XListView lv_makeUpScenario;

    /**
     * Number of getData requests that have finished, whether they succeeded or failed; it stays 0
     * until the first load ends and is read by both error handlers.
     */
    private int loadNum = 0;


    private MakeUpScenarioListAdapter myListAdapter;
    private int pageSize = 10;
    /**
     * Only decides whether a result replaces resultList1 (page 1) or is appended to it (any other
     * value); it is not sent, and every new query resets it to 1.
     */
    private int pageNo = 1;
    private List<MakeUpScenarioListBean.ResultListBean> resultList;
    private String viewRoleId;
    private int pageCount = 0;
    /**
     * 1 显示全部
     * 2 显示当前妆
     * 3 显示当前妆及未配妆
     */
    private int state = 3;
    private LinearLayout ll_noData;
    private TextView tv_action;
    private String makeUpId;
    /**
     * Rows shown in the list; they are handed to the adapter and re-marked from the adapter's
     * checked map after each reload.
     */
    private List<MakeUpScenarioListBean1.DataBean.ResultListBean> resultList1;
    /**
     * Last parsed IS_MAKEUP response.
     */
    private MakeUpScenarioListBean1 ob = null;
    private TextView tv_statistics;
    private CheckBox cb_selectAll;


    //筛选条件
    private String startSeriesNo = "";
    private String endSeriesNo = "";
    private String startViewNo = "";
    private String endViewNo = "";
    private String major = "";
    private String site = "";
    private String specialRemind = "";
    private String mainContent = "";
    private String atmosphere = "";
    private String atmosphereName = "";//为了回显
    private String shootLocation = "";
    private String filmedIdS = "";
    private TextView tv_filtrate;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_make_up_scenario_list);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("梳化场景表");

        tv_action = (TextView) findViewById(R.id.tv_action);

        tv_action.setText("确定");

        ns_makeUp = (NiceSpinner) findViewById(R.id.ns_makeUp);

        // The order fixes the position mapping in setListener: position 0 is state 3, 1 is state 2
        // and 2 is state 1.
        LinkedList<String> dataset = new LinkedList<>(Arrays.asList("显示当前妆及未配妆", "显示当前妆", "显示全部"));

        ns_makeUp.attachDataSource(dataset);
        ns_makeUp.setTextSize(13);

        // Besides showing the loading panel, this first call looks up the panel views and
        // tv_reload, which setListener uses.
        setShowPageLayout(0);
        lv_makeUpScenario = (XListView) findViewById(R.id.lv_makeUpScenario);

        // Both pull gestures are disabled, so the empty onRefresh and onLoadMore callbacks have
        // nothing to do.
        lv_makeUpScenario.setPullRefreshEnable(false);
        lv_makeUpScenario.setPullLoadEnable(false);

        tv_statistics = (TextView) findViewById(R.id.tv_statistics);
        ll_noData = (LinearLayout) findViewById(R.id.ll_noData);

        tv_filtrate = (TextView) findViewById(R.id.tv_filtrate);
        cb_selectAll=(CheckBox)findViewById(R.id.cb_selectAll);


    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        ns_makeUp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("xxx", "下拉选" + position);
                // Positions run opposite to the state values; for example, picking "显示当前妆"
                // (position 1) sets state 2.
                if (position == 0) {
                    state = 3;
                } else if (position == 1) {
                    state = 2;
                } else if (position == 2) {
                    state = 1;
                }
                //还原查询条件
                startSeriesNo = "";
                endSeriesNo = "";
                startViewNo = "";
                endViewNo = "";
                major = "";
                site = "";
                specialRemind = "";
                mainContent = "";
                atmosphere = "";
                atmosphereName = "";
                shootLocation = "";
                filmedIdS = "";
                pageNo = 1;

                Log.e("xxx", "状态" + state);
                // Dropping the adapter makes onFinished build a new one, so checks made under the
                // previous screening are not carried into the new list.
                myListAdapter = null;
                setShowPageLayout(0);
                getData(1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tv_action.setOnClickListener(this);
        tv_reload.setOnClickListener(this);
        tv_filtrate.setOnClickListener(this);

    }

    @Override
    protected void fillData() {

        Intent intent = getIntent();
        viewRoleId = intent.getStringExtra("viewRoleId");
        makeUpId = intent.getStringExtra("makeUpId");

        // Runs after viewRoleId and makeUpId are read, since both are request parameters.
        getData(1);

    }

    /**
     * reState 0 marks the reload after a successful save and adds the success toast; 1 is a plain
     * load. The state and filter fields are read at call time, so callers must set them before
     * calling.
     */
    private void getData(final int reState) {
        RequestParams params = new RequestParams(AppRequestUrl.IS_MAKEUP);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("viewRoleId", viewRoleId);
        // The paging parameters are sent empty; pageNo and pageSize stay local.
        params.addBodyParameter("pagesize", "");
        params.addBodyParameter("pageNo", "");
        params.addBodyParameter("screening", "" + state);
        params.addBodyParameter("makeupId", "" + makeUpId);
        params.addBodyParameter("startSeriesNo", startSeriesNo);
        params.addBodyParameter("endSeriesNo", "" + endSeriesNo);
        params.addBodyParameter("startViewNo", "" + startViewNo);
        params.addBodyParameter("endViewNo", "" + endViewNo);
        params.addBodyParameter("major", "" + major);
        // This parameter carries filmedIdS, not shootLocation; the shootLocation field only
        // travels to and from the filter screen.
        params.addBodyParameter("shootLocation", "" + filmedIdS);
        Log.e("xxx", "filmedIdS---" + filmedIdS);
        params.addBodyParameter("site", site);
        params.addBodyParameter("specialRemind", "" + specialRemind);
        params.addBodyParameter("mainContent", "" + mainContent);
        params.addBodyParameter("atmosphere", "" + atmosphere);
        Log.e("xxx", "梳化场景表---" + params.toString());

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "梳化场景表--结果---" + result);
                // The content panel is shown and the loading dialog hidden before parsing, so a
                // response with success false still leaves the content panel visible, with the
                // server message in a toast.
                setShowPageLayout(1);
                if (reState == 0) {
                    MyToastUtil.showToast(MakeUpScenarioListAct.this, "配妆成功");
                }
                BaseAcitvity.hideLoading();

                Gson gson = new Gson();
                ob = gson.fromJson(result, MakeUpScenarioListBean1.class);
                Log.e("xxx", "" + ob.isSuccess() + "---ob.toString()---" + ob.toString());

                if (ob.isSuccess()) {

                    // For example, count 12, notViewSum 5 and isViewSum 7 give "统计 ： 共 12场 | 未配妆 5
                    // 场 | 已配妆 7 场".
                    tv_statistics.
                            setText("统计 ：" + " 共 " + ob.getData().getCount() + "场" + " | 未配妆 " + ob.getData().getNotViewSum() + " 场"
                                    + " | 已配妆 " + ob.getData().getIsViewSum() + " 场");
                    pageCount = ob.getData().getPageCount();

                    if (ob.getData().getResultList() != null && ob.getData().getResultList().size() > 0) {
                        ll_noData.setVisibility(View.GONE);
                        lv_makeUpScenario.setVisibility(View.VISIBLE);

                        // Page 1 replaces the list; any other page appends to the rows already
                        // held.
                        if (pageNo == 1) {
                            resultList1 = ob.getData().getResultList();

                        } else {
                            resultList1.addAll(ob.getData().getResultList());
                        }

                    }else {
                        ll_noData.setVisibility(View.VISIBLE);
                        lv_makeUpScenario.setVisibility(View.GONE);

                    }

                } else {
                    MyToastUtil.showToast(MakeUpScenarioListAct.this, ob.getMessage());
                }

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                BaseAcitvity.hideLoading();
                if (loadNum == 0 || ll_loading.getVisibility() == View.VISIBLE) {
                    // Errors flagged isOnCallback that are not HttpException never switch to the
                    // reload panel.
                    if (ex instanceof HttpException || !isOnCallback) {
                        setShowPageLayout(2);
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Counts every finished request, so both error handlers show the reload page only
                // while no request has finished yet (getData's also while the loading page is
                // shown); later failures leave the current screen as it is.
                loadNum++;
                // The first completion, or the first one after a spinner reset, builds the adapter
                // from the current rows.
                if (myListAdapter == null) {
                    myListAdapter = new MakeUpScenarioListAdapter(MakeUpScenarioListAct.this, MakeUpScenarioListAct.this, resultList1, makeUpId);
                    lv_makeUpScenario.setAdapter(myListAdapter);
                } else {


                    // Re-applies checks: every key the adapter maps to true marks each row with
                    // that view id as exists 1, so selections survive a reload. For example, a map
                    // of v1 to true and v2 to false marks only the rows whose viewId is v1.
                    Iterator iterator = myListAdapter.map.keySet().iterator();
                    while (iterator.hasNext()) {


                        String key = (String) iterator.next();  //获得key
                        //获得value
                        if (myListAdapter.map.get(key)) {
                            for (MakeUpScenarioListBean1.DataBean.ResultListBean bean : resultList1) {
                                if (key.equals(bean.getViewId())) {
                                    bean.setExists(1);
                                }
                            }
                        }
                    }

                    myListAdapter.setLists(resultList1);

                }

                // Ends any refresh or load-more state the list holds and stamps the refresh time.
                lv_makeUpScenario.stopRefresh();
                lv_makeUpScenario.stopLoadMore();
                lv_makeUpScenario.setRefreshTime("刚刚");

            }
        });


    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_action:
                withMakePlay();
                break;
            case R.id.tv_reload:
                setShowPageLayout(0);
                // Uses reState 1, so a manual reload shows no success toast.
                getData(1);
                break;
            case R.id.tv_filtrate:
                // Passes the current filters so the filter screen can show them. New filter values
                // are applied when a MakeUpScenarioListEventBean reaches onEventMainThread.
                Intent intent = new Intent(MakeUpScenarioListAct.this, MakeupScenarioListScreenAct.class);
                intent.putExtra("startSeriesNo", startSeriesNo);
                intent.putExtra("endSeriesNo", endSeriesNo);
                intent.putExtra("startViewNo", startViewNo);
                intent.putExtra("endViewNo", endViewNo);
                intent.putExtra("atmosphere", atmosphere);
                intent.putExtra("site", site);
                intent.putExtra("specialRemind", specialRemind);
                intent.putExtra("major", major);
                intent.putExtra("shootLocation", shootLocation);
                intent.putExtra("atmosphereName", atmosphereName);
                intent.putExtra("mainContent", mainContent);
                intent.putExtra("filmedIdS", filmedIdS);
                startActivity(intent);
                break;
        }
    }

    private void withMakePlay() {
        // The loading dialog is shown once the adapter exists. It is hidden when the save or the
        // reload after it ends.
        if (myListAdapter != null) {
            showLoading(MakeUpScenarioListAct.this, "加载中");
            StringBuilder viewId = new StringBuilder();

            // Joins every key the adapter maps to true, in the map's iteration order. For example,
            // a mapped to true, b to false and c to true give "a,c" once the trailing comma is
            // cut; with nothing checked, an empty string is sent.
            Iterator iterator = myListAdapter.map.keySet().iterator();
            while (iterator.hasNext()) {


                String key = (String) iterator.next();  //获得key
                //获得value
                if (myListAdapter.map.get(key)) {
                    viewId.append(key + ",");
                    Log.e("xxx", key);
                }
            }
            if (viewId.length() > 0) {
                viewId = viewId.deleteCharAt(viewId.length() - 1);
            }

            RequestParams params = new RequestParams(AppRequestUrl.SAVE_MAKEUP_VIEW);
            params.addBodyParameter("crewId", currentCrewId);
            params.addBodyParameter("userId", currentUserId);
            params.addBodyParameter("makeupId", "" + makeUpId);
            params.addBodyParameter("viewIds", viewId.toString());

            Log.e("xxx", viewId.toString());
            Log.e("xxx", "场次配妆" + params.toString());

            HttpHelper.requestByPost(params, new MyhttpCallback() {
                @Override
                public void myonSuccess(String result) {
                    BaseBean ob = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>() {
                    }.getType());
                    // On success, pageNo 1 makes the reload replace the rows. Three EventBus posts
                    // notify other subscribers, the last with actionCode 1, and then getData(0)
                    // reloads with the success toast. The loading dialog stays up until that
                    // reload's success or error handler hides it.
                    if (ob.success) {
                        pageNo = 1;
                        EventBus.getDefault().post(new MakeUpListDetailActEventBean());
                        EventBus.getDefault().post(new MakeUpListFgEventBean());
                        MakeUpScenarioFgEventBean   bean=new MakeUpScenarioFgEventBean();
                        bean.actionCode=1;
                        EventBus.getDefault().post(bean);

                        getData(0);

                    } else {
                        BaseAcitvity.hideLoading();
                        MyToastUtil.showToast(MakeUpScenarioListAct.this, ob.message);
                    }
                }

                @Override
                public void myonError(Throwable ex, boolean isOnCallback) {
                    BaseAcitvity.hideLoading();
                    MyToastUtil.showToast(MakeUpScenarioListAct.this, "配妆失败");
                    // Only loadNum is checked here, unlike getData's handler, so once any load has
                    // finished a failed save only shows the toast.
                    if (loadNum == 0) {
                        if (ex instanceof HttpException || !isOnCallback) {
                            setShowPageLayout(2);
                        }
                    }

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

    }

    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private TextView tv_reload;
    private LinearLayout ll_reload;

    /**
     * State 0 shows the loading panel, 1 the content and 2 the reload panel; other values change
     * nothing. The views are looked up on the first call; tv_reload is assigned only here, and
     * setListener attaches a click listener to it.
     */
    private void setShowPageLayout(int pageState) {

        if (ll_loading == null) {
            tv_reload = (TextView) findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
        }
        if (pageState == 0) {//加载中
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);

            ll_loading.setVisibility(View.VISIBLE);
        } else if (pageState == 1) {//完成
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);

            ll_content.setVisibility(View.VISIBLE);
        } else if (pageState == 2) {//重新加载

            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);

            ll_reload.setVisibility(View.VISIBLE);
        }
    }


    /**
     * EventBus calls this on the main thread for each posted MakeUpScenarioListEventBean while the
     * activity is registered. It copies every filter value, including atmosphereName for
     * redisplay, and reloads from page 1. Unlike the spinner, it keeps the adapter, so checked ids
     * are re-applied to the new rows in onFinished.
     */
    public void onEventMainThread(MakeUpScenarioListEventBean bean) {

        pageNo = 1;
        startSeriesNo = bean.startSeriesNo;
        endSeriesNo = bean.endSeriesNo;
        startViewNo = bean.startViewNo;
        endViewNo = bean.endViewNo;
        major = bean.major;
        site = bean.site;
        atmosphereName = bean.atmosphereName;
        specialRemind = bean.specialRemind;
        mainContent = bean.mainContent;
        atmosphere = bean.atmosphere;
        shootLocation = bean.shootLocation;
        filmedIdS = bean.filmedIdS;
        setShowPageLayout(0);

        getData(1);
    }
}
