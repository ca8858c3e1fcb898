/*
 * Shows the scenes that can be matched to one costume for one role, lets the user tick scenes, and
 * saves the ticked scenes as matched to that costume. getData posts the match-status code and the
 * current filter fields to the server, and the parsed rows go into resultList1 and then to
 * ClothesScenarioListAdapter in onFinished. Changing the spinner resets all filters, and a
 * MakeUpScenarioListEventBean replaces them, and both then reload. withMakePlay sends the ticked
 * ids from the adapter's map, posts three refresh events on success, and reloads.
 * setShowPageLayout switches among the loading, content and retry layouts.
 */
package com.weltanor.makeplay.clothes;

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
import com.weltanor.makeplay.clothes.adapter.ClothesScenarioListAdapter;
import com.weltanor.makeplay.clothes.bean.ClothesListDetailEventBean;
import com.weltanor.makeplay.clothes.bean.ClothesListFgEventBean;
import com.weltanor.makeplay.sofa.bean.MakeUpScenarioFgEventBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sofa.MakeupScenarioListScreenAct;
import com.weltanor.makeplay.sofa.bean.MakeUpScenarioListBean;
import com.weltanor.makeplay.sofa.bean.MakeUpScenarioListBean1;
import com.weltanor.makeplay.sofa.bean.MakeUpScenarioListEventBean;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 服装场景表
 *
 */
public class ClothesScenarioListAct extends BaseAcitvity implements View.OnClickListener , XListView.IXListViewListener {
    //页标题
    private TextView tv_title, tv_num, tv_action, tv_reload, tv_statistics, tv_filtrate;

    /**
     * Incremented in onFinished of every list request; both error handlers read it to decide
     * whether the retry page may replace the screen.
     */
    private int loadNum = 0;

    //返回按钮
    private RelativeLayout rl_back;

    //配装状态筛选
    private NiceSpinner ns_makeUp;

    //列表
    private XListView lv_makeUpScenario;

    //全选
    private CheckBox cb_selectAll;

    private LinearLayout ll_loading, ll_content, ll_reload, ll_noData;

    //适配器
    private ClothesScenarioListAdapter myListAdapter;

    //角色id
    private String viewRoleId;

    //服装id
    private String clothingId;

    private List<MakeUpScenarioListBean.ResultListBean> resultList;
    private List<MakeUpScenarioListBean1.DataBean.ResultListBean> resultList1;

    private int pageSize = 10;
    private int pageNo = 1;
    private int pageCount = 0;

    /**
     * Match-status code sent as "screening"; the default 3 matches spinner position 0, which is
     * selected initially.
     */
    private int state = 3;

    /**
     * Last parsed list response, overwritten by every successful getData.
     */
    private MakeUpScenarioListBean1 ob = null;

    /**
     * These filter fields start empty, are cleared on every spinner change, and are replaced as a
     * group by onEventMainThread.
     */
    private String startSeriesNo = "";//开始集数
    private String endSeriesNo = "";//结束集数
    private String startViewNo = "";//开始场次
    private String endViewNo = "";//结束场次
    private String major = "";//重要程度
    private String site = "";//日夜景
    private String specialRemind = "";//特殊提醒标记
    private String mainContent = "";//主要内容
    private String atmosphere = "";//气氛
    private String atmosphereName = "";//气氛名称
    private String shootLocation = "";//拍摄地点
    private String filmedIdS = "";//拍摄地点id


    @Override
    protected void initView() {
        // The layout is shared with the makeup scene list; only the title and the "装号" label are
        // changed for costumes.
        setContentView(R.layout.activity_make_up_scenario_list);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("服装场景表");
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("确定");
        ns_makeUp = (NiceSpinner) findViewById(R.id.ns_makeUp);
        // The order of these labels must match the position-to-state mapping in setListener: 0→3,
        // 1→2, 2→1.
        List<String> dataset = new LinkedList<>(Arrays.asList("显示当前装及未配装", "显示当前装", "显示全部"));
        ns_makeUp.attachDataSource(dataset);
        ns_makeUp.setTextSize(13);
        // Besides showing the loading page, this first call looks up tv_reload, which setListener
        // needs before it can attach a click listener.
        setShowPageLayout(0);
        lv_makeUpScenario = (XListView) findViewById(R.id.lv_makeUpScenario);
        // Pull refresh and load-more are both off, which is consistent with onRefresh and
        // onLoadMore having empty bodies.
        lv_makeUpScenario.setPullRefreshEnable(false);
        lv_makeUpScenario.setPullLoadEnable(false);
        tv_statistics = (TextView) findViewById(R.id.tv_statistics);
        ll_noData = (LinearLayout) findViewById(R.id.ll_noData);
        tv_filtrate = (TextView) findViewById(R.id.tv_filtrate);

        cb_selectAll = (CheckBox) findViewById(R.id.cb_selectAll);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_num.setText("装号");

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        ns_makeUp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("xxx", "下拉选" + position);
                // Example: picking "显示全部" (position 2) sets state to 1, so the request sends
                // screening "1".
                if (position == 0) {
                    state = 3;
                } else if (position == 1) {
                    state = 2;
                } else if (position == 2) {
                    state = 1;
                }
                startSeriesNo = "";//开始集数
                endSeriesNo = "";//结束集数
                startViewNo = "";//开始场次
                endViewNo = "";//结束场次
                major = "";//重要程度
                site = "";//日夜景
                specialRemind = "";//特殊提醒标记
                mainContent = "";//主要内容
                atmosphere = "";//气氛
                atmosphereName = "";//气氛名称
                shootLocation = "";//拍摄地点
                filmedIdS = "";//拍摄地点id
                // Filters are dropped so that the new status applies to the whole scene set.
                pageNo = 1;
                Log.e("xxx", "状态" + state);
                // Clearing the adapter makes onFinished build a new one, which drops the old tick
                // map instead of re-marking rows from it.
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
        clothingId = intent.getStringExtra("clothingId");
        // reState 1 marks a plain load, so the success handler shows no "配装成功" toast.
        getData(1);
    }

    /*
    请求数据
     */
    private void getData(final int reState) {
        RequestParams params = new RequestParams(AppRequestUrl.QUERY_CLOTHES_SCREEN);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("viewRoleId", viewRoleId);
        // Paging fields go out empty; pageNo is used only on the client, to choose between
        // replacing and appending rows.
        params.addBodyParameter("pagesize", "");
        params.addBodyParameter("pageNo", "");
        params.addBodyParameter("screening", state + "");
        params.addBodyParameter("clothingId", clothingId + "");
        params.addBodyParameter("startSeriesNo", startSeriesNo);
        params.addBodyParameter("endSeriesNo", endSeriesNo + "");
        params.addBodyParameter("startViewNo", startViewNo + "");
        params.addBodyParameter("endViewNo", endViewNo + "");
        params.addBodyParameter("major", major + "");
        // The server's shootLocation key receives the location ids in filmedIdS; the shootLocation
        // field holds the display name, which is only passed on to the filter screen.
        params.addBodyParameter("shootLocation", filmedIdS + "");
        Log.e("xxx", "filmedIdS---" + filmedIdS);
        params.addBodyParameter("site", site);
        params.addBodyParameter("specialRemind", specialRemind + "");
        params.addBodyParameter("mainContent", mainContent + "");
        params.addBodyParameter("atmosphere", atmosphere + "");
        Log.e("xxx", "服装场景表---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "服装场景表--结果---" + result);
                setShowPageLayout(1);
                if (reState == 0) {
                    MyToastUtil.showToast(ClothesScenarioListAct.this, "配装成功");
                }
                hideLoading();
                Gson gson = new Gson();
                ob = gson.fromJson(result, MakeUpScenarioListBean1.class);
                Log.e("xxx", ob.isSuccess() + "---ob.toString()---" + ob.toString());
                if (ob.isSuccess()) {
                    // Example: count 20, notViewSum 5 and isViewSum 15 give "统计 ： 共 20场 | 未配装 5 场
                    // | 已配装 15 场".
                    tv_statistics.setText("统计 ： 共 " + ob.getData().getCount() + "场 | 未配装 " + ob.getData().getNotViewSum() + " 场 | 已配装 " + ob.getData().getIsViewSum() + " 场");
                    pageCount = ob.getData().getPageCount();
                    // An empty or missing list shows the no-data view and leaves resultList1 as it
                    // was, so onFinished rebinds the previous rows behind the hidden list.
                    if ((ob.getData().getResultList() != null) && (ob.getData().getResultList().size() > 0)) {
                        ll_noData.setVisibility(View.GONE);
                        lv_makeUpScenario.setVisibility(View.VISIBLE);
                        if (pageNo == 1) {
                            resultList1 = ob.getData().getResultList();
                        } else {
                            resultList1.addAll(ob.getData().getResultList());
                        }
                    } else {
                        ll_noData.setVisibility(View.VISIBLE);
                        lv_makeUpScenario.setVisibility(View.GONE);
                    }
                } else {
                    MyToastUtil.showToast(ClothesScenarioListAct.this, ob.getMessage());
                }

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // loadNum counts finished requests. The retry page replaces the screen while no
                // request has finished yet or while the loading page is shown, so later failures
                // leave visible content as it is.
                hideLoading();
                if (loadNum == 0 || ll_loading.getVisibility() == View.VISIBLE) {
                    // Under xUtils, isOnCallback is true when the exception was thrown inside a
                    // callback such as myonSuccess; the retry page is kept for HTTP errors and for
                    // failures that did not come from a callback.
                    if (ex instanceof HttpException || !isOnCallback) {
                        setShowPageLayout(2);
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // Runs after success and after error alike, so the adapter is bound or refreshed even
            // when the request failed.
            @Override
            public void onFinished() {
                loadNum++;
                if (myListAdapter == null) {
                    // resultList1 may still be null here if no response has delivered rows yet.
                    myListAdapter = new ClothesScenarioListAdapter(ClothesScenarioListAct.this, ClothesScenarioListAct.this, resultList1, clothingId);
                    lv_makeUpScenario.setAdapter(myListAdapter);
                } else {
                    //勾选上的，变成已经配装的
                    for (String key : myListAdapter.map.keySet()) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Saves the ticked scenes to the costume.
            case R.id.tv_action:
                withMakePlay();
                break;
            case R.id.tv_reload:
                setShowPageLayout(0);
                getData(1);
                break;
            // Hands the current filters to the filter screen so that it can open with them already
            // filled in.
            case R.id.tv_filtrate:
                Intent intent = new Intent(this, MakeupScenarioListScreenAct.class);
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


    /*
    场次配装
     */
    private void withMakePlay() {
        if (null != myListAdapter) {
            showLoading(this, "加载中");
            StringBuilder builderViewIds = new StringBuilder();
            for (String key : myListAdapter.map.keySet()) {
                // Only entries whose value is true are sent; unticked entries stay in the map but
                // are skipped.
                if (myListAdapter.map.get(key)) {
                    builderViewIds.append(key + ",");
                    Log.e("xxx", key);
                }
            }

            // Removes the trailing comma: ticking "a" and "b" builds "a,b," and sends "a,b". With
            // nothing ticked, viewIds is sent as an empty string.
            if (builderViewIds.length() > 0) {
                builderViewIds.deleteCharAt(builderViewIds.length() - 1);
            }

            RequestParams params = new RequestParams(AppRequestUrl.SAVE_CLOTHING_VIEW);
            params.addBodyParameter("crewId", currentCrewId);
            params.addBodyParameter("userId", currentUserId);
            params.addBodyParameter("clothingId", clothingId + "");
            params.addBodyParameter("viewIds", builderViewIds.toString());
            Log.e("xxx", builderViewIds.toString());
            Log.e("xxx", "场次配装" + params.toString());
            HttpHelper.requestByPost(params, new MyhttpCallback() {
                @Override
                public void myonSuccess(String result) {
                    BaseBean bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>() {
                    }.getType());
                    // On success the detail view, the costume list and the costume-scene list are
                    // refreshed through EventBus, and this screen then reloads with reState 0 so
                    // that the save is confirmed by a toast.
                    if (bean.success) {
                        pageNo = 1;
                        EventBus.getDefault().post(new ClothesListDetailEventBean());//刷新布局
                        EventBus.getDefault().post(new ClothesListFgEventBean());//刷新服装列表
                        MakeUpScenarioFgEventBean be = new MakeUpScenarioFgEventBean();
                        be.actionCode = 1;
                        EventBus.getDefault().post(be);//刷新服装场景
                        getData(0);
                    } else {
                        hideLoading();
                        MyToastUtil.showToast(ClothesScenarioListAct.this, bean.message);
                    }
                }

                @Override
                public void myonError(Throwable ex, boolean isOnCallback) {
                    hideLoading();
                    MyToastUtil.showToast(ClothesScenarioListAct.this, "配装失败");
                    // Unlike the list error handler, this one ignores whether the loading page is
                    // visible; once any list request has finished, the current content stays in
                    // place.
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

    /*
    设置加载，重试，内容布局显示
    @param type  0 加载  1  内容   2  重试
     */
    private void setShowPageLayout(int type) {
        // The views are looked up on the first call only, and later calls reuse them.
        if (null == ll_loading) {
            tv_reload = (TextView) findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
        }
        if (type == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

    /*
    服装场次筛选监听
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
