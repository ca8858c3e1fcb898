/*
 * Shows the "my launched" tab of the approval home: a grid of seven application types that each
 * open a new-application screen, and below it a paged, pull-to-refresh list of the user's receipts
 * loaded from MY_RECEIPT_LIST. getDate posts the page number and ten filter fields; its success
 * callback replaces or extends receiptList, and onFinished then sets the load-more state and hands
 * the list to the adapter. onRefresh, onLoadMore and EventBus filter events adjust pageNo or the
 * filters before calling getDate. Tapping a receipt opens an edit or processing screen chosen by
 * its status and type.
 */
package com.weltanor.makeplay.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.ApprovalListBean;
import com.weltanor.makeplay.bean.ApprovalMEventBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.CommunityListBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.MyGridView;
import com.weltanor.makeplay.view.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 审批首页==》我的发起Fragment
 *
 */
public class LauchFg extends BaseFragment implements XListView.IXListViewListener {
    private MyGridView lauch_mygridview;
    private XListView lauch_listview;
    private List<CommunityListBean> list = new ArrayList<>();
    private LauchXlistviewAdapter lauchXlistviewAdapter;
    private Intent intent;

    private LinearLayout ll_noData;
    private LinearLayout ll_loading;//正在加载布局

    /**
     * pageNo is the page requested next, starting at 1; pageCount is overwritten by each
     * successful response and decides whether load-more stays enabled.
     */
    private int pageSize = 10;
    private int pageNo = 1;
    private int pageCount = 0;//总页数
    /**
     * Sent as the "tag" extra with every screen this fragment opens.
     */
    private int TAG = 1;
    private String listType = "1";//申请单显示类型
    /**
     * These filter values are posted with every request; they start empty and are all replaced
     * together by onEventMainThread.
     */
    private String receiptType = "";//申请单类型

    private String receiptNo = "";//申请单号
    private String applyerName = "";//申请人姓名
    private String maxMoney = "";//金额最大值
    private String minMoney = "";//金额最小值
    private String startDate = "";//开始时间
    private String endDate = "";//结束时间
    private String description = "";//申请事由
    private String approverName = "";//审批人
    private String receiptStatus = "";//状态

    /**
     * Index in receiptList of the last tapped row, that is, the list position minus the header
     * row.
     */
    private int doPosition;
    /**
     * Rows shown by the list adapter; a page-1 response replaces this reference with the server's
     * list, and later pages append to it.
     */
    private List<ApprovalListBean.ReceiptListBean> receiptList = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lauch, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lauch_mygridview = (MyGridView) view.findViewById(R.id.lauch_mygridview);
        lauch_listview = (XListView) view.findViewById(R.id.lauch_listview);
        ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
        ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
        // Reset so that when the view is recreated, the first onFinished builds an adapter for the
        // new XListView instead of updating the previous one.
        lauchXlistviewAdapter = null;
        setListener();
        fillData();
    }

    private void fillData() {
        // Cleared first so that running fillData again on a recreated view does not duplicate the
        // seven entries.
        list.clear();
        // The third argument is the type code that the grid click handler checks; the codes run 1,
        // 2, 4, 5, 6, 8, with 7 placed last.
        list.add(new CommunityListBean(R.mipmap.icon_qingkuan, "请款", "1"));
        list.add(new CommunityListBean(R.mipmap.icon_baoxiao, "冲销", "2"));
        list.add(new CommunityListBean(R.mipmap.icon_fukuan, "付款", "4"));
        list.add(new CommunityListBean(R.mipmap.icon_chailv, "差旅", "5"));
        list.add(new CommunityListBean(R.mipmap.icon_qingjia, "请假", "6"));
        list.add(new CommunityListBean(R.mipmap.icon_caigou, "采购", "8"));
        list.add(new CommunityListBean(R.mipmap.icon_qita, "其他", "7"));
        LauchGridviewAdapter lauchGridviewAdapter = new LauchGridviewAdapter(getActivity(), list);
        lauch_mygridview.setAdapter(lauchGridviewAdapter);
        // The first load uses whatever pageNo and filters the fields currently hold.
        getDate();
    }

    /**
     * 网络获取数据
     */
    private void getDate() {
        ll_loading.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams(AppRequestUrl.MY_RECEIPT_LIST);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        // Page numbers go out as strings, like every other body parameter here.
        params.addBodyParameter("pageNo", "" + pageNo);
        params.addBodyParameter("pageSize", "" + pageSize);

        params.addBodyParameter("receiptType", receiptType);
        params.addBodyParameter("receiptNo", receiptNo);
        params.addBodyParameter("applyerName", applyerName);
        params.addBodyParameter("maxMoney", maxMoney);
        params.addBodyParameter("minMoney", minMoney);
        params.addBodyParameter("startDate", startDate);
        params.addBodyParameter("endDate", endDate);
        params.addBodyParameter("description", description);
        params.addBodyParameter("approverName", approverName);
        params.addBodyParameter("receiptStatus", receiptStatus);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String str) {
                ll_loading.setVisibility(View.GONE);
                Type type = new TypeToken<BaseBean<ApprovalListBean>>() {
                }.getType();
                BaseBean<ApprovalListBean> basebean = MyGson.getInstance().fromJson(str, type);
                if (basebean != null && basebean.success) {
                    // pageCount is refreshed on every successful response, including an empty one.
                    pageCount = basebean.data.pageCount;
                    if (basebean.data.receiptList != null && basebean.data.receiptList.size() > 0) {
                        ll_noData.setVisibility(View.GONE);
                        lauch_listview.setVisibility(View.VISIBLE);
                        // Page 1 replaces the rows and later pages append: with pageSize 10, pages
                        // 1 and 2 give 20 rows, and a later refresh brings back only the new first
                        // 10.
                        if (pageNo == 1) {
                            receiptList = basebean.data.receiptList;
                        } else {
                            receiptList.addAll(basebean.data.receiptList);
                        }
                    } else {
                        ll_noData.setVisibility(View.VISIBLE);
                        lauch_listview.setVisibility(View.GONE);
                    }
                } else if (basebean != null) {
                    MyToastUtil.showToast(getActivity(), basebean.message);
                }
            }

            @Override
            public void myonError(Throwable throwable, boolean b) {
                ll_loading.setVisibility(View.GONE);
                // Undoes the increment made in onLoadMore so the same page is asked for again: a
                // failed request for page 3 leaves pageNo at 2, and the next load-more requests
                // page 3 once more.
                if (pageNo > 1) {
                    pageNo = pageNo - 1;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Load-more stays on only while pages remain: with pageCount 3, pageNo 2 keeps it
                // enabled and pageNo 3 disables it.
                if (receiptList.size() <= 0) {//没有数据,禁止上拉加载
                    lauch_listview.stopLoadMore("暂无数据");
                } else if (pageNo >= pageCount) {
                    lauch_listview.stopLoadMore("");
                    lauch_listview.setPullRefreshEnable(true);
                    lauch_listview.setPullLoadEnable(false);
                } else {
                    lauch_listview.stopLoadMore("");
                    lauch_listview.setPullRefreshEnable(true);
                    lauch_listview.setPullLoadEnable(true);
                }
                // One adapter per view; setLists is still needed because a page-1 response
                // replaces the receiptList reference the adapter held.
                if (lauchXlistviewAdapter == null) {
                    lauchXlistviewAdapter = new LauchXlistviewAdapter(getActivity(), receiptList);
                    lauch_listview.setAdapter(lauchXlistviewAdapter);
                } else {
                    lauchXlistviewAdapter.setLists(receiptList);
                }
                onStopLoad();
            }
        });
    }

    private void setListener() {
        lauch_listview.setXListViewListener(this);
        // Grid taps open a new-application screen with action "add": type 1 opens
        // ApplicationForPaymentAct, types 2 and 4 open PaymentApplicationAct, and every other type
        // (5, 6, 7, 8) opens InitiateApplyAct, each with the type code, TAG and fromPage.
        lauch_mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommunityListBean communityListBean = list.get(position);
                if (communityListBean.type.equals("1")) {//请款
                    Intent intent = new Intent(getActivity(), ApplicationForPaymentAct.class);
                    intent.putExtra("type", communityListBean.type);
                    intent.putExtra("tag", TAG);
                    intent.putExtra("action", "add");
                    intent.putExtra("fromPage", "ApprovalMainAct");
                    startActivity(intent);
                }else if (communityListBean.type.equals("2")) {//冲销
                    Intent intent = new Intent(getActivity(), PaymentApplicationAct.class);
                    intent.putExtra("type", communityListBean.type);
                    intent.putExtra("tag", TAG);
                    intent.putExtra("action", "add");
                    intent.putExtra("fromPage", "ApprovalMainAct");
                    startActivity(intent);
                } else if (communityListBean.type.equals("4")) {//付款
                    Intent intent = new Intent(getActivity(), PaymentApplicationAct.class);
                    intent.putExtra("type", communityListBean.type);
                    intent.putExtra("tag", TAG);
                    intent.putExtra("action", "add");
                    intent.putExtra("fromPage", "ApprovalMainAct");
                    startActivity(intent);
                } else {//其他
                    Intent intent = new Intent(getActivity(), InitiateApplyAct.class);
                    intent.putExtra("type", communityListBean.type);
                    intent.putExtra("tag", TAG);
                    intent.putExtra("action", "add");
                    intent.putExtra("fromPage", "ApprovalMainAct");
                    startActivity(intent);
                }
            }
        });
        lauch_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the XListView header, so list rows start at 1 and map to
                // receiptList index position - 1.
                if (position >= 1) {
                    if (receiptList.size() > 0) {
                        doPosition = position - 1;
                        ApprovalListBean.ReceiptListBean receiptListBean = receiptList.get(doPosition);
                        // Prefixing "" compares listType as text whatever its declared type; only
                        // listType 1 rows react to a tap.
                        if ("1".equals("" + receiptListBean.listType)) {// 1：已发起
                            // Status other than 2 and 4 opens an edit screen with action "up";
                            // status 2 or 4 opens a processing screen that also gets the status
                            // and receiptNo. For example, type "4" with status 2 opens
                            // MyLaunchProcessingPaymentsAct.
                            if (receiptListBean.status != 2 && receiptListBean.status != 4) {//状态非2、4时进入修改界面
                                if (receiptListBean.type.equals("1")) {//请款
                                    // The intent field is overwritten on each tap and keeps only
                                    // the most recently launched intent.
                                    intent = new Intent(getActivity(), ApplicationForPaymentAct.class);
                                    intent.putExtra("fromPage", "ApprovalListAct");//从审批列表界面来的
                                    intent.putExtra("action", "up");
                                    intent.putExtra("receiptId", receiptListBean.id);
                                    intent.putExtra("type",""+receiptListBean.type);
                                    intent.putExtra("tag", TAG);
                                    startActivity(intent);
                                }else if (receiptListBean.type.equals("2")||receiptListBean.type.equals("4")) {//冲销、付款
                                    intent = new Intent(getActivity(), PaymentApplicationAct.class);
                                    intent.putExtra("fromPage", "ApprovalListAct");//从审批列表界面来的
                                    intent.putExtra("action", "up");
                                    intent.putExtra("receiptId", receiptListBean.id);
                                    intent.putExtra("type",""+receiptListBean.type);
                                    intent.putExtra("tag", TAG);
                                    startActivity(intent);
                                } else {//其他
                                    intent = new Intent(getActivity(), InitiateApplyAct.class);
                                    intent.putExtra("fromPage", "ApprovalListAct");//从审批列表界面来的
                                    intent.putExtra("action", "up");
                                    intent.putExtra("receiptId", receiptListBean.id);
                                    intent.putExtra("type",""+receiptListBean.type);
                                    intent.putExtra("tag", TAG);
                                    startActivity(intent);
                                }
                            } else {//跳转三种处理界面
                                if (receiptListBean.type.equals("1")) {//请款
                                    intent = new Intent(getActivity(), MyLaunchProcessingTheClaimAct.class);
                                    intent.putExtra("status", "" + receiptListBean.status);
                                    intent.putExtra("receiptNo", receiptListBean.receiptNo);
                                    intent.putExtra("receiptId", receiptListBean.id);
                                    intent.putExtra("type",""+receiptListBean.type);
                                    intent.putExtra("tag", TAG);
                                    startActivity(intent);
                                } else if(receiptListBean.type.equals("2")||receiptListBean.type.equals("4")) {//付款、冲销
                                    intent = new Intent(getActivity(), MyLaunchProcessingPaymentsAct.class);
                                    intent.putExtra("status", "" + receiptListBean.status);
                                    intent.putExtra("receiptNo", receiptListBean.receiptNo);
                                    intent.putExtra("receiptId", receiptListBean.id);
                                    intent.putExtra("type",""+receiptListBean.type);
                                    intent.putExtra("tag", TAG);
                                    startActivity(intent);
                                }else {//其他类型
                                    intent = new Intent(getActivity(), ApplayDocumentsAct.class);
                                    intent.putExtra("status", "" + receiptListBean.status);
                                    intent.putExtra("receiptNo", receiptListBean.receiptNo);
                                    intent.putExtra("receiptId", receiptListBean.id);
                                    intent.putExtra("type",""+receiptListBean.type);
                                    intent.putExtra("tag", TAG);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Returning to page 1 makes the next success replace receiptList instead of appending.
        pageNo = 1;
        getDate();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Incremented before the request; myonError rolls it back if the request fails.
        pageNo = pageNo + 1;
        getDate();
    }

    /**
     * Closes the pull header and load footer after each request and stamps the refresh time.
     */
    private void onStopLoad() {
        lauch_listview.stopRefresh();
        lauch_listview.stopLoadMore();
        lauch_listview.setRefreshTime("刚刚");
    }

    /**
     * EventBus接收事件
     */
    public void onEventMainThread(ApprovalMEventBean eventBean) {
        // pageNo is reset for any event, but only TAG 0 or 1 refetches; both branches copy the
        // same ten filters, so a field left empty in the event is posted empty on the next
        // request.
        pageNo = 1;
        if (eventBean.TAG == 0) {
            receiptType = eventBean.receiptType;
            receiptNo = eventBean.receiptNo;
            applyerName = eventBean.applyerName;
            maxMoney = eventBean.maxMoney;
            minMoney = eventBean.minMoney;
            startDate = eventBean.startDate;
            endDate = eventBean.endDate;
            description = eventBean.description;
            approverName = eventBean.approverName;
            receiptStatus = eventBean.receiptStatus;
            getDate();
        }
        if (eventBean.TAG == 1) {
            receiptType = eventBean.receiptType;
            receiptNo = eventBean.receiptNo;
            applyerName = eventBean.applyerName;
            maxMoney = eventBean.maxMoney;
            minMoney = eventBean.minMoney;
            startDate = eventBean.startDate;
            endDate = eventBean.endDate;
            description = eventBean.description;
            approverName = eventBean.approverName;
            receiptStatus = eventBean.receiptStatus;
            getDate();
        }
    }

}
