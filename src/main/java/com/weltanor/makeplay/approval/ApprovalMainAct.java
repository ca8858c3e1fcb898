/*
 * Runs the approval home screen: a grid of application types for starting a new receipt, and a
 * paged, pull-to-refresh list of receipts fetched by POST. The list has two tabs chosen by TAG:
 * tab 1 loads from MY_RECEIPT_LIST through getData, and tab 2 loads from FINISH_RECEIPT_LIST
 * through getData2. getData1 only refreshes the count shown on the tab-2 label. Every fetch reads
 * the shared url field, together with pageNo and the eight filter strings, at the moment it is
 * called, so callers set url right before each call. Results land in receiptList, which both tabs
 * share and the list adapter displays. A tap on a list row opens a screen chosen by the row's
 * listType, type and status.
 */
package com.weltanor.makeplay.approval;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.ApprovalListBean;
import com.weltanor.makeplay.bean.ApprovalMEventBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.CommunityListBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.DateUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.MyGridView;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 审批主页--审批
 */
public class ApprovalMainAct extends BaseAcitvity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Grid of application types, filled from list in fillData; tapping a cell starts a new receipt
     * of that type.
     */
    private MyGridView gv_approval;
    /**
     * Receipt list with pull-to-refresh and load-more; its callbacks arrive through onRefresh and
     * onLoadMore on this activity.
     */
    private XListView lv_approval;

    /**
     * Created on the first completed list fetch and reused afterwards, so both tabs feed the same
     * adapter instance.
     */
    private MyListAdapter1 myAdapter1;
    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_action;
    private TextView tv_start_approval;
    private TextView tv_dispose_approval;
    private LinearLayout ll_noData;
    /**
     * Reused by most of the list-click branches and by the search button, so it holds whichever
     * Intent was started last.
     */
    private Intent intent;
    /**
     * When true, the grid refuses to start new receipts; initView replaces it with the stored
     * preference.
     */
    private boolean readonly = true;
    private List<CommunityListBean> list = new ArrayList<>();
    /**
     * Rows requested per page; sent as the pageSize body parameter on every fetch.
     */
    private int pageSize = 20;
    /**
     * 1-based page to request next; reset to 1 on refresh, tab switch and new search, and
     * incremented by onLoadMore.
     */
    private int pageNo = 1;
    /**
     * Total pages reported by the last successful response; onFinished compares pageNo against it
     * to decide whether load-more stays enabled.
     */
    private int pageCount = 0;
    /**
     * Only passed to the search screen; no fetch in this class sends it.
     */
    private String listType = "1";
    /**
     * Filter values start empty and are sent with every request; they are cleared on a tab switch
     * and replaced by onEventMainThread.
     */
    private String receiptType = "";
    private String receiptNo = "";
    private String applyerName = "";
    private String maxMoney = "";
    private String minMoney = "";
    private String startDate = "";
    private String endDate = "";
    private String description = "";
    /**
     * Rows of the active tab; replaced on page 1 and appended to on later pages, and the adapter
     * is handed this same list.
     */
    private List<ApprovalListBean.ReceiptListBean> receiptList = new ArrayList<>();
    /**
     * Active tab: 1 for the list from MY_RECEIPT_LIST, 2 for FINISH_RECEIPT_LIST; it is also
     * forwarded as the "tag" extra to every screen opened from here.
     */
    private int TAG = 1;
    private int defaultTag = 1;
    /**
     * Endpoint read by the next getData, getData1 or getData2 call; each assignment must come
     * before the call that is meant to use it.
     */
    private String url;
    /**
     * Index into receiptList of the last tapped row, after the one-row offset is removed.
     */
    private int doPosition;

    /**
     * Inflates the layout, binds the views and sets the fixed title and action texts. It then
     * reads the "readonly" preference, which defaults to true when nothing is stored, so the grid
     * stays locked unless a false value was saved.
     */
    @Override
    protected void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.aproval_layout, null);
        setContentView(view);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("审批");
        tv_action = (TextView) findViewById (R.id.tv_action);
        tv_action.setText("搜索");
        gv_approval = (MyGridView) findViewById(R.id.gv_approval);
        tv_start_approval = (TextView) findViewById(R.id.tv_start_approval);
        tv_dispose_approval = (TextView) findViewById(R.id.tv_dispose_approval);

        lv_approval = (XListView) findViewById(R.id.lv_approval);
        ll_noData = (LinearLayout) findViewById(R.id.ll_noData);
        //是否有审批权限
        readonly = SharedPreferencesUtils.getBoolean(ApprovalMainAct.this, "readonly", true);

    }

    /**
     * Wires the back, search and two tab buttons to onClick, the list's refresh and load-more to
     * this activity, and the two item-click listeners below.
     */
    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_action.setOnClickListener (this);
        tv_start_approval.setOnClickListener(this);
        tv_dispose_approval.setOnClickListener(this);
        lv_approval.setXListViewListener(this);
        gv_approval.setOnItemClickListener(new AdapterView.OnItemClickListener() {//发起申请
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without edit rights a tap only shows a toast and opens nothing.
                if (readonly) {
                    MyToastUtil.showToast(ApprovalMainAct.this, "您没有编辑权限！");
                    return;
                }
                // The grid position indexes list directly, so the order of the adds in fillData
                // decides which type each cell opens.
                CommunityListBean bean = list.get(position);
                // Type "1" opens ApplicationForPaymentAct; each branch passes the type, the
                // current tab, action "add" and this page as the origin.
                if (bean.type.equals("1")) {
                    Intent intent = new Intent(ApprovalMainAct.this, ApplicationForPaymentAct.class);
                    intent.putExtra("type", bean.type);
                    intent.putExtra("tag", TAG);
                    intent.putExtra("action", "add");
                    intent.putExtra("fromPage", "ApprovalMainAct");
                    startActivity(intent);
                } else if (bean.type.equals("2")) {
                    Intent intent = new Intent(ApprovalMainAct.this, PaymentApplicationAct.class);
                    intent.putExtra("type", bean.type);
                    intent.putExtra("tag", TAG);
                    intent.putExtra("action", "add");
                    intent.putExtra("fromPage", "ApprovalMainAct");
                    startActivity(intent);
                } else if (bean.type.equals("4")) {
                    Intent intent = new Intent(ApprovalMainAct.this, PaymentApplicationAct.class);
                    intent.putExtra("type", bean.type);
                    intent.putExtra("tag", TAG);
                    intent.putExtra("action", "add");
                    intent.putExtra("fromPage", "ApprovalMainAct");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ApprovalMainAct.this, InitiateApplyAct.class);
                    intent.putExtra("type", bean.type);
                    intent.putExtra("tag", TAG);
                    intent.putExtra("action", "add");
                    intent.putExtra("fromPage", "ApprovalMainAct");
                    startActivity(intent);
                }
            }
        });
        lv_approval.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped and 1 is subtracted, because the list puts one row ahead
                // of the data; for example, a tap at position 3 reads receiptList.get(2). An empty
                // receiptList ignores the tap.
                if (position >= 1 && receiptList.size() > 0) {
                    doPosition = position - 1;
                    ApprovalListBean.ReceiptListBean bean = receiptList.get(doPosition);
                    Log.e("xxx", "listType---" + bean.listType + "---status---" + bean.status + "---ccType---" + bean.ccType + "---id---" + bean.id);
                    // listType and ccType are numbers, so they are turned into strings before the
                    // compare. listType 3 marks receipts waiting on this user and opens the
                    // processing screens: type "1" goes to one screen, "2" and "4" go to another,
                    // and all other types go to ApprovalDocumentsAct.
                    if ("3".equals(bean.listType + "")) {//审批中，进入处理
                        if (bean.type.equals("1")) {//请款
                            Intent intent = new Intent(ApprovalMainAct.this, ProcessingTheClaimAct.class);    //处理请款
                            intent.putExtra("receiptId", bean.id);//业务单据id
                            intent.putExtra("type", bean.type + "");//单据类型
                            intent.putExtra("tag", TAG);
                            startActivity(intent);
                        } else if (bean.type.equals("2") || bean.type.equals("4")) {//冲销、付款
                            Intent intent = new Intent(ApprovalMainAct.this, ProcessingPaymentsAct.class);    //处理付款
                            intent.putExtra("receiptId", bean.id);//业务单据id
                            intent.putExtra("type", bean.type + "");//单据类型
                            intent.putExtra("tag", TAG);
                            startActivity(intent);
                        } else {//发起申请
                            intent = new Intent(ApprovalMainAct.this, ApprovalDocumentsAct.class);  //处理申请
                            intent.putExtra("receiptNo", bean.receiptNo);
                            intent.putExtra("receiptId", bean.id);//业务单据id
                            intent.putExtra("type", bean.type + "");//单据类型
                            intent.putExtra("tag", TAG);
                            startActivity(intent);
                        }
                    } else if ("2".equals(bean.listType + "")) {//已审,看单据
                        if (bean.type.equals("1")) {
                            intent = new Intent(ApprovalMainAct.this, MyHandleProcessingTheClaimAct.class);    //处理请款
                            intent.putExtra("receiptNo", bean.receiptNo);
                            intent.putExtra("receiptId", bean.id);//业务单据id
                            intent.putExtra("type", bean.type + "");//单据类型
                            intent.putExtra("tag", TAG);
                            startActivity(intent);
                        } else if (bean.type.equals("2") || bean.type.equals("4")) {//冲销、付款
                            intent = new Intent(ApprovalMainAct.this, MyHandleProcessingPaymentsAct.class);    //处理付款
                            intent.putExtra("receiptNo", bean.receiptNo);
                            intent.putExtra("receiptId", bean.id);//业务单据id
                            intent.putExtra("type", bean.type + "");//单据类型
                            intent.putExtra("tag", TAG);
                            startActivity(intent);
                        } else {//发起申请
                            intent = new Intent(ApprovalMainAct.this, SeeDocumentsAct.class);  //看申请
                            intent.putExtra("receiptNo", bean.receiptNo);
                            intent.putExtra("receiptId", bean.id);//业务单据id
                            intent.putExtra("type", bean.type + "");//单据类型
                            intent.putExtra("tag", TAG);
                            startActivity(intent);
                        }
                    } else if ("1".equals(bean.listType + "")) {//审批中和已通过的看单据，其余可修改
                        // Any status other than 2 or 4 reopens the editor with action "up" and the
                        // receipt id. For example, status 1 or 3 is editable, while status 2 or 4
                        // falls to the view-only branch.
                        if (bean.status != 2 && bean.status != 4) {//可修改
                            if (bean.type.equals("1")) {
                                intent = new Intent(ApprovalMainAct.this, ApplicationForPaymentAct.class);    //请款申请
                                intent.putExtra("fromPage", "ApprovalListAct");
                                intent.putExtra("action", "up");
                                intent.putExtra("receiptId", bean.id);//业务单据id
                                intent.putExtra("type", bean.type + "");//单据类型
                                intent.putExtra("tag", TAG);
                                startActivity(intent);
                            } else if (bean.type.equals("2") || bean.type.equals("4")) {//冲销、付款
                                intent = new Intent(ApprovalMainAct.this, PaymentApplicationAct.class);    //冲销、付款申请
                                intent.putExtra("fromPage", "ApprovalListAct");
                                intent.putExtra("action", "up");
                                intent.putExtra("receiptId", bean.id);//业务单据id
                                intent.putExtra("type", bean.type + "");//单据类型
                                intent.putExtra("tag", TAG);
                                startActivity(intent);
                            } else {//发起申请
                                intent = new Intent(ApprovalMainAct.this, InitiateApplyAct.class);  //发起申请
                                intent.putExtra("fromPage", "ApprovalListAct");
                                intent.putExtra("action", "up");
                                intent.putExtra("receiptId", bean.id);//业务单据id
                                intent.putExtra("type", bean.type + "");//单据类型
                                intent.putExtra("tag", TAG);
                                startActivity(intent);
                            }
                        } else {//审批中或已通过，看单据
                            if (bean.type.equals("1")) {
                                intent = new Intent(ApprovalMainAct.this, MyLaunchProcessingTheClaimAct.class);    //请款
                                intent.putExtra("status", bean.status + "");
                                intent.putExtra("receiptNo", bean.receiptNo);
                                intent.putExtra("receiptId", bean.id);//业务单据id
                                intent.putExtra("type", bean.type + "");//单据类型
                                intent.putExtra("tag", TAG);
                                startActivity(intent);
                            } else if (bean.type.equals("2") || bean.type.equals("4")) {//冲销、付款
                                intent = new Intent(ApprovalMainAct.this, MyLaunchProcessingPaymentsAct.class);    //冲销、付款
                                intent.putExtra("status", bean.status + "");
                                intent.putExtra("receiptNo", bean.receiptNo);
                                intent.putExtra("receiptId", bean.id);//业务单据id
                                intent.putExtra("type", bean.type + "");//单据类型
                                intent.putExtra("tag", TAG);
                                startActivity(intent);
                            } else {//发起申请
                                intent = new Intent(ApprovalMainAct.this, ApplayDocumentsAct.class);  //查看申请单详情
                                intent.putExtra("status", bean.status + "");
                                intent.putExtra("receiptNo", bean.receiptNo);
                                intent.putExtra("receiptId", bean.id);//业务单据id
                                intent.putExtra("type", bean.type + "");//单据类型
                                intent.putExtra("tag", TAG);
                                startActivity(intent);
                            }
                        }
                    } else if ("1".equals(bean.ccType + "") || "4".equals(bean.listType + "")) {//抄送我的,看单据
                        if (bean.type.equals("1")) {
                            intent = new Intent(ApprovalMainAct.this, MyHandleProcessingTheClaimAct.class);    //处理请款
                            intent.putExtra("receiptNo", bean.receiptNo);
                            intent.putExtra("receiptId", bean.id);//业务单据id
                            intent.putExtra("type", bean.type + "");//单据类型
                            intent.putExtra("tag", TAG);
                            startActivity(intent);
                        } else if (bean.type.equals("2") || bean.type.equals("4")) {//冲销、付款
                            intent = new Intent(ApprovalMainAct.this, MyHandleProcessingPaymentsAct.class);    //处理付款
                            intent.putExtra("receiptNo", bean.receiptNo);
                            intent.putExtra("receiptId", bean.id);//业务单据id
                            intent.putExtra("type", bean.type + "");//单据类型
                            intent.putExtra("tag", TAG);
                            startActivity(intent);
                        } else {//发起申请
                            intent = new Intent(ApprovalMainAct.this, SeeDocumentsAct.class);  //看申请
                            intent.putExtra("receiptNo", bean.receiptNo);
                            intent.putExtra("receiptId", bean.id);//业务单据id
                            intent.putExtra("type", bean.type + "");//单据类型
                            intent.putExtra("tag", TAG);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the seven grid cells as icon, label and type code. Cell order is not code order,
     * since "8" sits before "7". It then fires two requests.
     */
    @Override
    protected void fillData() {
        list.add(new CommunityListBean(R.mipmap.icon_qingkuan, "请款", "1"));
        list.add(new CommunityListBean(R.mipmap.icon_baoxiao, "冲销", "2"));
        list.add(new CommunityListBean(R.mipmap.icon_fukuan, "付款", "4"));
        list.add(new CommunityListBean(R.mipmap.icon_chailv, "差旅", "5"));
        list.add(new CommunityListBean(R.mipmap.icon_qingjia, "请假", "6"));
        list.add(new CommunityListBean(R.mipmap.icon_caigou, "采购", "8"));
        list.add(new CommunityListBean(R.mipmap.icon_qita, "其他", "7"));
        MyListAdapter adapter = new MyListAdapter(ApprovalMainAct.this, list);
        gv_approval.setAdapter(adapter);
        // getData1 builds its RequestParams from url right away, so reassigning url for getData
        // afterwards does not change the first request. One request fills the tab-2 count label
        // and the other loads the tab-1 list.
        url = AppRequestUrl.FINISH_RECEIPT_LIST;//获取我已完成的审批列表
        getData1();
        url = AppRequestUrl.MY_RECEIPT_LIST;//获取我的审批列表
        getData();
    }

    /**
     * 已审批
     */
    private void getData1() {
        // Posts the current page, page size and all filters to url. It only uses the response for
        // the tab-2 label and pageCount and never touches receiptList. Errors and cancels are
        // ignored silently.
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("receiptType", receiptType);
        params.addBodyParameter("receiptNo", receiptNo);
        params.addBodyParameter("applyerName", applyerName);
        params.addBodyParameter("maxMoney", maxMoney);
        params.addBodyParameter("minMoney", minMoney);
        params.addBodyParameter("startDate", startDate);
        params.addBodyParameter("endDate", endDate);
        params.addBodyParameter("description", description);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // Parses the JSON body into BaseBean<ApprovalListBean>; a null result skips both
                // the success and message branches.
                BaseBean<ApprovalListBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<ApprovalListBean>>() {
                }.getType());
                if (baseBean != null && baseBean.success) {
                    // Writes the shared pageCount as well, so whichever fetch finishes last sets
                    // the value that the list's onFinished compares against.
                    pageCount = baseBean.data.pageCount;
                    if (baseBean.data.receiptTotal != 0) {
                        // A non-zero total is appended in red parentheses through Html.fromHtml;
                        // for example, a total of 5 shows the base label followed by a red "(5)".
                        // Zero restores the plain label.
                        String number = "<font color=\"#FF0000\">" + "(" + baseBean.data.receiptTotal + ")" + "</font>";
                        tv_dispose_approval.setText(Html.fromHtml ("我处理的审批" + number));
                    } else {
                        tv_dispose_approval.setText("我处理的审批");
                    }
                } else if (baseBean != null) {
                    MyToastUtil.showToast(ApprovalMainAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Only calls through to the base class; the list is not reloaded when the screen comes back to
     * the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles the back button, the search action and the two tab labels; other view ids fall
     * through unhandled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Opens the search screen with the current listType, the eight filter values and the
            // active tab, so it starts from the present filters.
            case R.id.tv_action://搜索
                intent = new Intent(ApprovalMainAct.this, SearchDocumentsAct.class);
                intent.putExtra("listType", listType);
                intent.putExtra("receiptType", receiptType);
                intent.putExtra("receiptNo", receiptNo);
                intent.putExtra("applyerName", applyerName);
                intent.putExtra("maxMoney", maxMoney);
                intent.putExtra("minMoney", minMoney);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("description", description);
                intent.putExtra("tag", TAG);
                startActivity(intent);
                break;
            // Switches to tab 1: highlights its label, restarts from page 1, clears every filter,
            // hides the keyboard and loads MY_RECEIPT_LIST through getData.
            case R.id.tv_start_approval:
                TAG = 1;
                tv_dispose_approval.setTextColor(getResources().getColor(R.color.hei_zi));
                tv_start_approval.setTextColor(getResources().getColor(R.color.cheng_zi));
                // The page and filters are reset before url is set and getData runs, because
                // getData reads these fields when it builds the request.
                pageNo = 1;
                receiptType = "";
                receiptNo = "";
                applyerName = "";
                maxMoney = "";
                minMoney = "";
                startDate = "";
                endDate = "";
                description = "";
                AndroidUtils.hideInputMethod(ApprovalMainAct.this);
                url = AppRequestUrl.MY_RECEIPT_LIST;
                getData();//我的审批
                break;
            // Switches to tab 2 the same way, with the highlight colors swapped, and loads
            // FINISH_RECEIPT_LIST through getData2.
            case R.id.tv_dispose_approval:
                TAG = 2;
                tv_dispose_approval.setTextColor(getResources().getColor(R.color.cheng_zi));
                tv_start_approval.setTextColor(getResources().getColor(R.color.hei_zi));
                pageNo = 1;
                receiptType = "";
                receiptNo = "";
                applyerName = "";
                maxMoney = "";
                minMoney = "";
                startDate = "";
                endDate = "";
                description = "";
                AndroidUtils.hideInputMethod(ApprovalMainAct.this);
                url = AppRequestUrl.FINISH_RECEIPT_LIST;
                getData2();//我已完成
                break;
        }
    }

    /**
     * 审批
     */
    private void getData() {
        // Loads one page of the active list from url with the current filters. On success it
        // replaces or extends receiptList, and in every case onFinished syncs the list view and
        // the adapter.
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("receiptType", receiptType);
        params.addBodyParameter("receiptNo", receiptNo);
        params.addBodyParameter("applyerName", applyerName);
        params.addBodyParameter("maxMoney", maxMoney);
        params.addBodyParameter("minMoney", minMoney);
        params.addBodyParameter("startDate", startDate);
        params.addBodyParameter("endDate", endDate);
        params.addBodyParameter("description", description);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "审批--" + result);
                BaseBean<ApprovalListBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<ApprovalListBean>>() {
                }.getType());
                if (baseBean != null && baseBean.success) {
                    // The page count from this response drives the load-more check in onFinished.
                    pageCount = baseBean.data.pageCount;
                    // An empty or missing page leaves receiptList unchanged. Only page 1 switches
                    // to the no-data view, so pages already loaded stay shown.
                    if (baseBean.data.receiptList != null && baseBean.data.receiptList.size() > 0) {
                        ll_noData.setVisibility(View.GONE);
                        lv_approval.setVisibility(View.VISIBLE);
                        if (pageNo == 1) {
                            receiptList = baseBean.data.receiptList;
                        } else {
                            receiptList.addAll(baseBean.data.receiptList);
                        }
                    } else if (pageNo == 1) {
                        ll_noData.setVisibility(View.VISIBLE);
                        lv_approval.setVisibility(View.GONE);
                    }
                    // A zero total leaves the label's previous text in place; only a positive
                    // total rewrites it.
                    if (baseBean.data.receiptTotal != 0) {
                        String number = "<font color=\"#FF0000\">" + "(" + baseBean.data.receiptTotal + ")" + "</font>";
                        tv_dispose_approval.setText(Html.fromHtml ("我处理的审批" + number));
                    }
                } else if (baseBean != null) {
                    MyToastUtil.showToast(ApprovalMainAct.this, baseBean.message);
                }
            }

            // A failed later page steps pageNo back, so the next load-more asks for the same page
            // again. For example, if page 3 fails, pageNo returns to 2 and the next onLoadMore
            // requests 3. Page 1 is never decremented.
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                if (pageNo > 1) {
                    pageNo--;
                }
                MyToastUtil.showToast(ApprovalMainAct.this, "加载失败，请重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // Runs after success, error or cancel, so the list controls and adapter are always
            // resynced and the refresh indicators always stop.
            @Override
            public void onFinished() {
                // An empty receiptList shows a "no data" footer and leaves the pull flags as they
                // were.
                if (receiptList.size() <= 0) {
                    lv_approval.stopLoadMore("暂无数据");
                } else if (pageNo >= pageCount) {
                    lv_approval.stopLoadMore("");
                    lv_approval.setPullRefreshEnable(true);
                    lv_approval.setPullLoadEnable(false);
                } else {
                    lv_approval.stopLoadMore("");
                    lv_approval.setPullRefreshEnable(true);
                    lv_approval.setPullLoadEnable(true);
                }
                // The adapter is created once and later given the current receiptList through
                // setLists. This matters because a page-1 response replaces receiptList with a new
                // list object.
                if (myAdapter1 == null) {
                    myAdapter1 = new MyListAdapter1(ApprovalMainAct.this, receiptList);
                    lv_approval.setAdapter(myAdapter1);
                } else {
                    myAdapter1.setLists(receiptList);
                }
                // Stops the refresh and load-more indicators and stamps the refresh time.
                onStopLoad();
            }
        });
    }

    /**
     * Same flow as getData, used for tab 2. It follows the same paging, empty-page and error
     * rules, with one difference on the label described at the total check.
     */
    private void getData2() {
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("receiptType", receiptType);
        params.addBodyParameter("receiptNo", receiptNo);
        params.addBodyParameter("applyerName", applyerName);
        params.addBodyParameter("maxMoney", maxMoney);
        params.addBodyParameter("minMoney", minMoney);
        params.addBodyParameter("startDate", startDate);
        params.addBodyParameter("endDate", endDate);
        params.addBodyParameter("description", description);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "审批--" + result);
                BaseBean<ApprovalListBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<ApprovalListBean>>() {
                }.getType());
                if (baseBean != null && baseBean.success) {
                    pageCount = baseBean.data.pageCount;
                    // As in getData, an empty or missing page keeps the rows already loaded and
                    // shows the no-data view only on page 1.
                    if (baseBean.data.receiptList != null && baseBean.data.receiptList.size() > 0) {
                        ll_noData.setVisibility(View.GONE);
                        lv_approval.setVisibility(View.VISIBLE);
                        if (pageNo == 1) {
                            receiptList = baseBean.data.receiptList;
                        } else {
                            receiptList.addAll(baseBean.data.receiptList);
                        }
                    } else if (pageNo == 1) {
                        ll_noData.setVisibility(View.VISIBLE);
                        lv_approval.setVisibility(View.GONE);
                    }
                    // Unlike getData, a zero total here resets the label to its plain text.
                    if (baseBean.data.receiptTotal != 0) {
                        String number = "<font color=\"#FF0000\">" + "(" + baseBean.data.receiptTotal + ")" + "</font>";
                        tv_dispose_approval.setText(Html.fromHtml ("我处理的审批" + number));
                    } else {
                        tv_dispose_approval.setText("我处理的审批");
                    }
                } else if (baseBean != null) {
                    MyToastUtil.showToast(ApprovalMainAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Steps back a failed later page so the next load-more retries it.
                if (pageNo > 1) {
                    pageNo--;
                }
                MyToastUtil.showToast(ApprovalMainAct.this, "加载失败，请重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Enables or disables load-more from pageNo and pageCount, then binds receiptList
                // to the shared adapter, the same way getData does.
                if (receiptList.size() <= 0) {
                    lv_approval.stopLoadMore("暂无数据");
                } else if (pageNo >= pageCount) {
                    lv_approval.stopLoadMore("");
                    lv_approval.setPullRefreshEnable(true);
                    lv_approval.setPullLoadEnable(false);
                } else {
                    lv_approval.stopLoadMore("");
                    lv_approval.setPullRefreshEnable(true);
                    lv_approval.setPullLoadEnable(true);
                }
                if (myAdapter1 == null) {
                    myAdapter1 = new MyListAdapter1(ApprovalMainAct.this, receiptList);
                    lv_approval.setAdapter(myAdapter1);
                } else {
                    myAdapter1.setLists(receiptList);
                }
                onStopLoad();
            }
        });
    }




    /**
     * Pull-to-refresh reloads page 1 of the active tab, keeping the current filters. A TAG other
     * than 1 or 2 starts no request, so the indicator is not stopped.
     */
    @Override
    public void onRefresh() {
        pageNo = 1;
        if (TAG == 1) {//我审批的
            url = AppRequestUrl.MY_RECEIPT_LIST;
            getData();
        } else if (TAG == 2) {//我处理的
            url = AppRequestUrl.FINISH_RECEIPT_LIST;
            getData2();
        }
    }

    /**
     * Advances pageNo before fetching the next page of the active tab. If that fetch fails, the
     * error callback steps the page back.
     */
    @Override
    public void onLoadMore() {
        pageNo++;
        if (TAG == 1) {//我审批的
            url = AppRequestUrl.MY_RECEIPT_LIST;
            getData();
        } else if (TAG == 2) {//我处理的
            url = AppRequestUrl.FINISH_RECEIPT_LIST;
            getData2();
        }
    }

    /**
     * Ends both indicators on the list and sets the refresh-time text shown in its top area.
     */
    private void onStopLoad() {
        lv_approval.stopRefresh();
        lv_approval.stopLoadMore();
        //用于更新顶部的刷新时间
        lv_approval.setRefreshTime("刚刚");
    }

    /**
     * Applies a set of search filters carried by the event and reloads from page 1. event.TAG
     * picks the target list; this class's TAG field is left as it was.
     */
    public void onEventMainThread(ApprovalMEventBean event) {
        pageNo = 1;
        // For tab 1 the filters are copied before url is set and the two fetches run. getData
        // loads the filtered list from MY_RECEIPT_LIST, then getData1 refreshes the tab-2 count
        // with the same filters.
        if (event.TAG == 1) {//我的申请
            receiptType = event.receiptType;
            receiptNo = event.receiptNo;
            applyerName = event.applyerName;
            maxMoney = event.maxMoney;
            minMoney = event.minMoney;
            startDate = event.startDate;
            endDate = event.endDate;
            description = event.description;
            tv_dispose_approval.setTextColor(getResources().getColor(R.color.hei_zi));
            tv_start_approval.setTextColor(getResources().getColor(R.color.cheng_zi));
            url = AppRequestUrl.MY_RECEIPT_LIST;
            getData();
            url = AppRequestUrl.FINISH_RECEIPT_LIST;
            getData1();
        } else {//把查询交给我已完成;
            receiptType = event.receiptType;
            receiptNo = event.receiptNo;
            applyerName = event.applyerName;
            maxMoney = event.maxMoney;
            minMoney = event.minMoney;
            startDate = event.startDate;
            endDate = event.endDate;
            description = event.description;
            tv_dispose_approval.setTextColor(getResources().getColor(R.color.cheng_zi));
            tv_start_approval.setTextColor(getResources().getColor(R.color.hei_zi));
            url = AppRequestUrl.FINISH_RECEIPT_LIST;
            getData2();

        }
    }

    /**
     * Caches one grid cell's views in the cell's tag, so recycled cells skip the lookups.
     */
    static class ViewHolder {
        ImageView image_item;
        TextView tv_title;
        ImageView iv_new_message_marker;
    }

    /**
     * Grid adapter over the CommunityListBean entries built in fillData.
     */
    private class MyListAdapter extends MyBaseAdapter<CommunityListBean> {
        public MyListAdapter(Context context, List<CommunityListBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell brings its ViewHolder along; a new cell is inflated and gets a new
            // holder stored as its tag.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.approval_grid_item, null);
                holder.image_item = (ImageView) convertView.findViewById(R.id.image_item);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.iv_new_message_marker = (ImageView) convertView.findViewById(R.id.iv_new_message_marker);
                convertView.setTag(holder);
            }
            // An entry with an empty name leaves the cell's image and title as they were.
            if (!"".equals(lists.get(position).name)) {
                holder.image_item.setBackgroundDrawable(ApprovalMainAct.this.getResources().getDrawable(lists.get(position).imgUrl));
                holder.tv_title.setText(lists.get(position).name);

            }
            return convertView;
        }
    }

    /**
     * Caches one receipt row's views for recycling; the same row layout serves both tabs.
     */
    static class ViewHolder1 {
        TextView tv_documents_type;//请款等
        TextView tv_num_name;//单号-申请人
        TextView tv_approvalTitle;//标题
        TextView tv_date;//发起时间
        TextView tv_money;//金额
        TextView tv_explain;//描述
        ImageView iv_ApprovalType;//审批状态
        ImageView iv_new_message_marker;//新信息标识
        LinearLayout ll_moneyOrDay;//金额  天数布局
        TextView tv_moneyOrDay;//金额  天数
    }

    /**
     * List adapter over receipt rows. It sets the status badge, the new or copied-to-me marker,
     * the type label, the amount or days caption, and the row's text fields.
     */
    private class MyListAdapter1 extends MyBaseAdapter<ApprovalListBean.ReceiptListBean> {

        /**
         * Maps each row position to the marker view last bound there; it is written and read
         * straight back within the same getView call.
         */
        private Map<Integer, ImageView> map = new HashMap<>();

        public MyListAdapter1(Context context, List<ApprovalListBean.ReceiptListBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder;
            if (convertView != null) {
                holder = (ViewHolder1) convertView.getTag();
            } else {
                holder = new ViewHolder1();
                convertView = View.inflate(context, R.layout.approval_list_item, null);
                holder.tv_documents_type = (TextView) convertView.findViewById(R.id.tv_documents_type);
                holder.tv_num_name = (TextView) convertView.findViewById(R.id.tv_num_name);
                holder.tv_approvalTitle = (TextView) convertView.findViewById(R.id.tv_approvalTitle);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                holder.tv_explain = (TextView) convertView.findViewById(R.id.tv_explain);
                holder.iv_ApprovalType = (ImageView) convertView.findViewById(R.id.iv_ApprovalType);
                holder.ll_moneyOrDay = (LinearLayout) convertView.findViewById(R.id.ll_moneyOrDay);
                holder.tv_moneyOrDay = (TextView) convertView.findViewById(R.id.tv_moneyOrDay);
                holder.iv_new_message_marker = (ImageView) convertView.findViewById(R.id.iv_new_message_marker);
                convertView.setTag(holder);
            }
            // Status 1 to 4 each get their own badge; any other value reuses the status-4 badge.
            if (lists.get(position).status == 1) {
                holder.iv_ApprovalType.setBackgroundResource(R.mipmap.icon_weitijiao);
            }else if (lists.get(position).status == 2){
                holder.iv_ApprovalType.setBackgroundResource(R.mipmap.icon_shenpizhong);
            }else if (lists.get(position).status == 3){
                holder.iv_ApprovalType.setBackgroundResource(R.mipmap.icon_bohui);
            }else if (lists.get(position).status == 4){
                holder.iv_ApprovalType.setBackgroundResource(R.mipmap.icon_tongguo);
            }else {
                holder.iv_ApprovalType.setBackgroundResource(R.mipmap.icon_tongguo);
            }
            //判断是否显示新消息
            map.put(position, holder.iv_new_message_marker);
            // The marker shows when a row is in status 2 on the awaiting-me list (listType 3), or
            // when it was copied to the user (ccType 1); otherwise it is hidden.
            if ((lists.get(position).status == 2 && lists.get(position).listType == 3)
                    || lists.get(position).ccType == 1) {//新消息标识
                map.get(position).setVisibility(View.VISIBLE);
                // A copied row not on the awaiting list gets the copy icon, and every other shown
                // marker is a red dot. For example, ccType 1 with listType 3 shows the dot.
                if (lists.get(position).ccType == 1 && lists.get(position).listType != 3) {//抄送我的标识
                    map.get(position).setBackgroundResource(R.mipmap.icon_chaosong);
                } else {
                    map.get(position).setBackgroundDrawable(ApprovalMainAct.this.getResources().getDrawable(R.drawable.round_red_dot));
                }
            } else {
                map.get(position).setVisibility(View.GONE);
            }
            // Sets the type label. Types 5 and 6 label the extra line as days, type 7 hides that
            // line, and the other listed types label it as an amount.
            if ("1".equals(lists.get(position).type)) {
                holder.tv_documents_type.setText("请款");
                holder.ll_moneyOrDay.setVisibility(View.VISIBLE);
                holder.tv_moneyOrDay.setText("金        额：");
            } else if ("2".equals(lists.get(position).type)) {
                holder.tv_documents_type.setText("冲销");
                holder.ll_moneyOrDay.setVisibility(View.VISIBLE);
                holder.tv_moneyOrDay.setText("金        额：");
            } else if ("3".equals(lists.get(position).type)) {
                holder.tv_documents_type.setText("预算");
                holder.ll_moneyOrDay.setVisibility(View.VISIBLE);
                holder.tv_moneyOrDay.setText("金        额：");
            } else if ("4".equals(lists.get(position).type)) {
                holder.tv_documents_type.setText("付款");
                holder.ll_moneyOrDay.setVisibility(View.VISIBLE);
                holder.tv_moneyOrDay.setText("金        额：");
            } else if ("5".equals(lists.get(position).type)) {
                holder.tv_documents_type.setText("差旅");
                holder.ll_moneyOrDay.setVisibility(View.VISIBLE);
                holder.tv_moneyOrDay.setText("天        数：");
            } else if ("6".equals(lists.get(position).type)) {
                holder.tv_documents_type.setText("请假");
                holder.ll_moneyOrDay.setVisibility(View.VISIBLE);
                holder.tv_moneyOrDay.setText("天        数：");
            } else if ("7".equals(lists.get(position).type)) {
                holder.tv_documents_type.setText("其他");
                holder.ll_moneyOrDay.setVisibility(View.GONE);
            } else if ("8".equals(lists.get(position).type)) {
                holder.tv_documents_type.setText("采购");
                holder.ll_moneyOrDay.setVisibility(View.VISIBLE);
                holder.tv_moneyOrDay.setText("金        额：");
            }
            holder.tv_approvalTitle.setText(lists.get(position).title);
            // Shows the receipt number and applicant joined by "--".
            holder.tv_num_name.setText(lists.get(position).receiptNo + "--" + lists.get(position).applyerName);
            holder.tv_date.setText(DateUtils.convertDateT(lists.get(position).submitTime));
            // A trailing ".0" is cut from the amount string: "1200.0" shows as "1200", while
            // "1200.50" or "1200" are shown unchanged.
            if (!lists.get(position).money.isEmpty() && lists.get(position).money.endsWith(".0")) {
                String decimalPointMoney = lists.get(position).money.substring(0, (lists.get(position).money.length() - 2));
                holder.tv_money.setText(decimalPointMoney);
            } else {
                holder.tv_money.setText((lists.get(position).money));
            }

            return convertView;
        }
    }
}
