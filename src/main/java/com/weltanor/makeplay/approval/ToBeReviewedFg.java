/*
 * Shows the pending-approval receipt list as a paged pull-to-refresh list and opens a detail
 * screen for a tapped receipt. getDate posts the current page number, page size, filter fields and
 * the user and crew ids; on success it replaces receiptList for page 1 or appends to it for later
 * pages, and the completion callback sets load-more from pageCount and hands receiptList to the
 * adapter. onRefresh, onLoadMore and filter events each change pageNo or the filter fields and
 * then call getDate, so these fields are the state every request reads. Taps route by listType,
 * ccType and type to one of six activities, always passing TAG as the "tag" extra.
 */
package com.weltanor.makeplay.approval;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 待审批
 */
public class ToBeReviewedFg extends BaseFragment implements XListView.IXListViewListener {


    private XListView tobereviewed_listview;
    private LauchXlistviewAdapter lauchXlistviewAdapter;
    /**
     * Sent with every request; the server answers with a pageCount for this size, which onFinished
     * compares with pageNo.
     */
    private int pageSize = 10;
    /**
     * 1-based page to request next: reset to 1 by refresh and filter events, raised by onLoadMore
     * and lowered again when that request fails.
     */
    private int pageNo = 1;
    /**
     * Total pages from the last successful response, 0 before any arrives.
     */
    private int pageCount = 0;
    private String listType = "1"; // 单据列表类型
    private String receiptType = "";// 单据类型
    /**
     * These filter values start empty and are sent with every request. onEventMainThread
     * overwrites them all from a filter event.
     */
    private String receiptNo = "";
    private String applyerName = "";
    private String maxMoney = "";
    private String minMoney = "";
    private String startDate = "";
    private String endDate = "";
    private String description = "";
    private String approverName = "";
    private String receiptStatus = "";
    /**
     * Reused by four of the click branches; the first two branches build local intents instead.
     */
    private Intent intent;
    /**
     * Rows backing the adapter: page 1 replaces this reference with the response list, later pages
     * append to it, and clicks index it by position - 1.
     */
    private List<ApprovalListBean.ReceiptListBean> receiptList = new ArrayList<>();
    private int TAG = 1; // 从待审批列表
    private int doPosition; // 当前操作position
    private LinearLayout ll_noData;
    /**
     * Shown when a request starts and hidden when it succeeds or fails.
     */
    private LinearLayout ll_loading;


    /**
     * Inflated without a parent; BaseFragment.onCreateView returns this view, and onViewCreated
     * looks up the list and status layouts in it.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_tobereviewed, null);
    }

    /**
     * Views are looked up before setListener and fillData, because both use tobereviewed_listview
     * and getDate toggles ll_loading straight away.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tobereviewed_listview = (XListView) view.findViewById(R.id.tobereviewed_listview);
        ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
        ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
        setListener();
        fillData();
    }


    /**
     * First load. pageNo is still 1 here, so the response replaces receiptList.
     */
    private void fillData() {

        getDate();

    }


    private void setListener() {
        // This fragment receives the list's onRefresh and onLoadMore callbacks.
        tobereviewed_listview.setXListViewListener(this);
        tobereviewed_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is never treated as a receipt, so rows are shifted by one: tapping
                // position 3 reads receiptList.get(2).
                if (position >= 1) {
                    // Ignores taps before any page has filled the list.
                    if (receiptList.size() > 0) {
                        doPosition = position - 1;
                        ApprovalListBean.ReceiptListBean receiptListBean = receiptList.get(doPosition);
                        // Concatenating with an empty string turns listType into a string whatever
                        // its declared type, so a value of 3 matches "3".
                        if ("3".equals(receiptListBean.listType + "")) {
                            // Type 1 and types 2 or 4 get dedicated screens that receive no
                            // receiptNo; any other type opens ApprovalDocumentsAct with the
                            // receipt number.
                            if (receiptListBean.type.equals("1")) {
                                Intent intent = new Intent(getActivity(), ProcessingTheClaimAct.class);
                                intent.putExtra("receiptId", receiptListBean.id);
                                intent.putExtra("type", receiptListBean.type + "");
                                intent.putExtra("tag", TAG);
                                startActivity(intent);
                            } else if (receiptListBean.type.equals("2") || receiptListBean.type.equals("4")) {
                                Intent intent = new Intent(getActivity(), ProcessingPaymentsAct.class);
                                intent.putExtra("receiptId", receiptListBean.id);
                                intent.putExtra("type", receiptListBean.type + "");
                                intent.putExtra("tag", TAG);
                                startActivity(intent);
                            } else {
                                intent = new Intent(getActivity(), ApprovalDocumentsAct.class);
                                intent.putExtra("receiptNo", receiptListBean.receiptNo);
                                intent.putExtra("receiptId", receiptListBean.id);
                                intent.putExtra("type", receiptListBean.type + "");
                                intent.putExtra("tag", TAG);
                                startActivity(intent);
                            }

                        } else if ("1".equals(receiptListBean.ccType + "") || "4".equals(receiptListBean.listType + "")) {

                            // Reached when listType is not 3 but ccType is 1 or listType is 4. The
                            // same type split applies, and every screen here also gets receiptNo.
                            // A receipt matching neither condition does nothing on tap.
                            if (receiptListBean.type.equals("1")) {
                                intent = new Intent(getActivity(), MyHandleProcessingTheClaimAct.class);
                                intent.putExtra("receiptNo", receiptListBean.receiptNo);
                                intent.putExtra("receiptId", receiptListBean.id);
                                intent.putExtra("type", receiptListBean.type + "");
                                intent.putExtra("tag", TAG);
                                startActivity(intent);
                            } else if (receiptListBean.type.equals("2") || receiptListBean.type.equals("4")) {
                                intent = new Intent(getActivity(), MyHandleProcessingPaymentsAct.class);
                                intent.putExtra("receiptNo", receiptListBean.receiptNo);
                                intent.putExtra("receiptId", receiptListBean.id);
                                intent.putExtra("type", receiptListBean.type + "");
                                intent.putExtra("tag", TAG);
                                startActivity(intent);
                            } else {
                                intent = new Intent(getActivity(), SeeDocumentsAct.class);
                                intent.putExtra("receiptNo", receiptListBean.receiptNo);
                                intent.putExtra("receiptId", receiptListBean.id);
                                intent.putExtra("type", receiptListBean.type + "");
                                intent.putExtra("tag", TAG);
                                startActivity(intent);
                            }
                        }

                    }
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the response replace receiptList rather than append to it.
        pageNo = 1;
        getDate();
    }

    /**
     * The callbacks read pageNo when the response arrives, not the value that was sent, so any
     * change to pageNo in between affects how the result is merged.
     */
    private void getDate() {

        ll_loading.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams(AppRequestUrl.OBTAIN_WAITRECEIPTLIST);
        // Both ids come from BaseFragment, read from shared preferences when the view was created.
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
        params.addBodyParameter("approverName", approverName);
        params.addBodyParameter("receiptStatus", receiptStatus);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                ll_loading.setVisibility(View.GONE);
                Log.e("xxx", "审批--" + result);
                Type type = new TypeToken<BaseBean<ApprovalListBean>>() {
                }.getType();
                BaseBean<ApprovalListBean> bean = MyGson.getInstance().fromJson(result, type);
                // When parsing yields null, neither branch runs and no toast appears, but
                // onFinished still updates the list and its footer.
                if (bean != null && bean.success) {
                    // Stored even when this page is empty, so onFinished compares against the
                    // server's latest total.
                    pageCount = bean.data.pageCount;

                    if (bean.data.receiptList != null && bean.data.receiptList.size() > 0) {
                        ll_noData.setVisibility(View.GONE);
                        tobereviewed_listview.setVisibility(View.VISIBLE);
                        // Page 1 adopts the response list itself, so later pages append into that
                        // same object.
                        if (pageNo == 1) {
                            receiptList = bean.data.receiptList;
                        } else {
                            receiptList.addAll(bean.data.receiptList);
                        }

                    } else {
                        // An empty or missing page hides the list and shows the no-data view;
                        // receiptList keeps its earlier rows.
                        ll_noData.setVisibility(View.VISIBLE);
                        tobereviewed_listview.setVisibility(View.GONE);
                    }


                } else if (bean != null) {
                    // An unsuccessful response shows the server's message and keeps the current
                    // rows.
                    MyToastUtil.showToast(getActivity(), bean.message);
                }


            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                ll_loading.setVisibility(View.GONE);
                // Undoes onLoadMore's increment so the next load-more asks for the same page
                // again. For example, a failed load moves pageNo from 3 back to 2. Page 1 is never
                // lowered.
                if (pageNo > 1) {
                    pageNo--;
                }
                MyToastUtil.showToast(getActivity(), "加载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // With no rows at all, the footer gets "暂无数据" (no data yet) and the pull settings
                // stay as they were.
                if (receiptList.size() <= 0) {
                    tobereviewed_listview.stopLoadMore("暂无数据");
                } else {
                    // Example: with pageCount 3, pageNo 3 disables load-more, while pageNo 2 keeps
                    // it on so onLoadMore can fetch page 3.
                    if (pageNo >= pageCount) {
                        tobereviewed_listview.stopLoadMore("");
                        tobereviewed_listview.setPullRefreshEnable(true);
                        tobereviewed_listview.setPullLoadEnable(false);

                    } else {
                        tobereviewed_listview.stopLoadMore("");
                        tobereviewed_listview.setPullRefreshEnable(true);
                        tobereviewed_listview.setPullLoadEnable(true);
                    }

                }


                // The adapter is built once with the first list and later handed the current
                // receiptList. This matters because page 1 swaps that reference.
                if (lauchXlistviewAdapter == null) {
                    lauchXlistviewAdapter = new LauchXlistviewAdapter(getActivity(), receiptList);
                    tobereviewed_listview.setAdapter(lauchXlistviewAdapter);
                } else {
                    lauchXlistviewAdapter.setLists(receiptList);
                }

                // Ends any refresh or load-more animation, whichever outcome led here.
                onStopLoad();
            }
        });

    }


    @Override
    public void onLoadMore() {
        // Advanced before the request, and reverted if the request fails.
        pageNo++;
        getDate();
    }

    /**
     * Called from onFinished after every request, so both the refresh header and the load-more
     * footer stop no matter which gesture started it. The time label becomes "刚刚" (just now).
     */
    private void onStopLoad() {
        tobereviewed_listview.stopRefresh();
        tobereviewed_listview.stopLoadMore();
        tobereviewed_listview.setRefreshTime("刚刚");
    }

    /**
     * 筛选完之后回调
     */
    public void onEventMainThread(ApprovalMEventBean evenbean) {
        // Reset only for events with this TAG, which trigger a reload.
        if (evenbean.TAG == 1) {
            // EventBus calls this on the main thread because BaseFragment registers the fragment.
            // Every filter field is replaced by the event's value, and pageNo returns to 1 so the
            // filtered result replaces the list.
            pageNo = 1;
            receiptType = evenbean.receiptType;
            receiptNo = evenbean.receiptNo;
            applyerName = evenbean.applyerName;
            maxMoney = evenbean.maxMoney;
            minMoney = evenbean.minMoney;
            startDate = evenbean.startDate;
            endDate = evenbean.endDate;
            description = evenbean.description;
            approverName = evenbean.approverName;
            receiptStatus = evenbean.receiptStatus;
            getDate();
        }
    }
}
