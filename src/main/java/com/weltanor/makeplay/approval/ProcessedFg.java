/*
 * Shows a paged list of receipts fetched by POST from FINISH_RECEIPT_LIST, sending the current
 * filter fields with every request. The first load runs when the view is created, pull-to-refresh
 * resets pageNo to 1, load-more increments it, and a filter event with TAG 2 resets and reloads,
 * and all four go through getDate. A successful response replaces receiptList on page 1 or appends
 * to it on later pages, and onFinished then sets the footer and load-more state from pageCount and
 * creates or updates the adapter. Tapping a row opens a detail activity chosen from the receipt's
 * listType, ccType and type.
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
import com.weltanor.makeplay.bean.ApprovalListBean.ReceiptListBean;
import com.weltanor.makeplay.bean.ApprovalMEventBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ProcessedFg extends BaseFragment implements XListView.IXListViewListener {
    /**
     * Index into receiptList of the last tapped row, which is the list position minus one.
     */
    private int doPosition;
    private LinearLayout ll_noData;
    private LinearLayout ll_loading;
    private XListView processed_listview;
    /**
     * Number of receipts asked for per request, sent as the pageSize body parameter.
     */
    private int pageSize = 10;
    /**
     * 1-based page to request next; changed by refresh, load-more, filter events and the error
     * rollback.
     */
    private int pageNo = 1;
    /**
     * Total page count reported by the server, compared with pageNo in onFinished to turn
     * load-more on or off.
     */
    private int pageCount = 0;
    private LauchXlistviewAdapter lauchXlistviewAdapter;
    private String listType = "1";
    /**
     * Filter values, empty until a TAG 2 event sets them, sent as body parameters on every
     * request.
     */
    private String receiptType = "";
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
     * Backing list for the adapter; on page 1 the server's list object replaces this reference.
     */
    private List<ReceiptListBean> receiptList = new ArrayList<ReceiptListBean>();
    private Intent intent;
    /**
     * Passed as the "tag" extra to every detail activity; it stays 1 because nothing here changes
     * it.
     */
    private int TAG = 1;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_processed, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before setListener and fillData, because both use them.
        processed_listview = view.findViewById(R.id.processed_listview);
        ll_noData = view.findViewById(R.id.ll_noData);
        ll_loading = view.findViewById(R.id.ll_loading);
        setListener();
        fillData();
    }

    private void fillData() {
        getDate();
    }

    private void setListener() {
        processed_listview.setXListViewListener(this);
        processed_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a receipt row, so rows are offset by one; tapping position 3
                // reads receiptList.get(2).
                if (position >= 1) {
                    if (receiptList.size() > 0) {
                        doPosition = position - 1;
                        ReceiptListBean receiptListBean = receiptList.get(doPosition);
                        // Prefixing "" turns the field into a string whatever its type, so a null
                        // listType becomes "null" and fails the check instead of throwing.
                        if ("2".equals("" + receiptListBean.listType)) {
                            // The same routing appears in both branches: type "1" opens the claim
                            // screen, "2" or "4" the payments screen, and any other value the
                            // document viewer.
                            if (receiptListBean.type.equals("1")) {
                                intent = new Intent(getActivity(), MyHandleProcessingTheClaimAct.class);
                                intent.putExtra("receiptNo", receiptListBean.receiptNo);
                                intent.putExtra("receiptId", receiptListBean.id);
                                intent.putExtra("type", "" + receiptListBean.type);
                                intent.putExtra("tag", TAG);
                                startActivity(intent);
                            } else if (receiptListBean.type.equals("2") || receiptListBean.type.equals("4")) {
                                intent = new Intent(getActivity(), MyHandleProcessingPaymentsAct.class);
                                intent.putExtra("receiptNo", receiptListBean.receiptNo);
                                intent.putExtra("receiptId", receiptListBean.id);
                                intent.putExtra("type", "" + receiptListBean.type);
                                intent.putExtra("tag", TAG);
                                startActivity(intent);
                            } else {
                                intent = new Intent(getActivity(), SeeDocumentsAct.class);
                                intent.putExtra("receiptNo", receiptListBean.receiptNo);
                                intent.putExtra("receiptId", receiptListBean.id);
                                intent.putExtra("type", "" + receiptListBean.type);
                                intent.putExtra("tag", TAG);
                                startActivity(intent);
                            }
                        } else if ("1".equals("" + receiptListBean.ccType) || "4".equals("" + receiptListBean.listType)) {
                            if (receiptListBean.type.equals("1")) {
                                intent = new Intent(getActivity(), MyHandleProcessingTheClaimAct.class);
                                intent.putExtra("receiptNo", receiptListBean.receiptNo);
                                intent.putExtra("receiptId", receiptListBean.id);
                                intent.putExtra("type", "" + receiptListBean.type);
                                intent.putExtra("tag", TAG);
                                startActivity(intent);
                            } else if (receiptListBean.type.equals("2") || receiptListBean.type.equals("4")) {
                                intent = new Intent(getActivity(), MyHandleProcessingPaymentsAct.class);
                                intent.putExtra("receiptNo", receiptListBean.receiptNo);
                                intent.putExtra("receiptId", receiptListBean.id);
                                intent.putExtra("type", "" + receiptListBean.type);
                                intent.putExtra("tag", TAG);
                                startActivity(intent);
                            } else {
                                intent = new Intent(getActivity(), SeeDocumentsAct.class);
                                intent.putExtra("receiptNo", receiptListBean.receiptNo);
                                intent.putExtra("receiptId", receiptListBean.id);
                                intent.putExtra("type", "" + receiptListBean.type);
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
        // Restarting at page 1 makes the response replace receiptList instead of appending to it.
        pageNo = 1;
        getDate();
    }

    /**
     * Shows the loading view and posts the current pageNo, pageSize and filters; the loading view
     * is hidden again in both the success and error callbacks.
     */
    private void getDate() {
        ll_loading.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams(AppRequestUrl.FINISH_RECEIPT_LIST);
        // currentCrewId and currentUserId are inherited fields, not declared in this class.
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
                // The anonymous TypeToken keeps the generic BaseBean<ApprovalListBean> type for
                // Gson.
                BaseBean<ApprovalListBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<ApprovalListBean>>() {
                }.getType());
                if (baseBean != null && baseBean.success) {
                    // pageCount is stored before the list is checked, so onFinished sees the new
                    // value even when the page is empty.
                    pageCount = baseBean.data.pageCount;
                    if (baseBean.data.receiptList != null && baseBean.data.receiptList.size() > 0) {
                        ll_noData.setVisibility(View.GONE);
                        processed_listview.setVisibility(View.VISIBLE);
                        // Page 1 takes over the server's list, and later pages are appended to
                        // that same list.
                        if (pageNo == 1) {
                            receiptList = baseBean.data.receiptList;
                        } else {
                            receiptList.addAll(baseBean.data.receiptList);
                        }
                    } else {
                        ll_noData.setVisibility(View.VISIBLE);
                        processed_listview.setVisibility(View.GONE);
                    }
                } else if (baseBean != null) {
                    MyToastUtil.showToast(getActivity(), baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                ll_loading.setVisibility(View.GONE);
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; for example, a failed page 3 sets pageNo back to 2.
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
                // Runs after both success and error and sets the footer: no items gives the "暂无数据"
                // text, and otherwise load-more stays enabled only while pageNo is below
                // pageCount, so with pageCount 3 it turns off once page 3 loads.
                if (receiptList.size() <= 0) {
                    processed_listview.stopLoadMore("暂无数据");
                } else if (pageNo >= pageCount) {
                    processed_listview.stopLoadMore("");
                    processed_listview.setPullRefreshEnable(true);
                    processed_listview.setPullLoadEnable(false);
                } else {
                    processed_listview.stopLoadMore("");
                    processed_listview.setPullRefreshEnable(true);
                    processed_listview.setPullLoadEnable(true);
                }
                // The adapter is created on the first completed request, and later requests pass
                // in the current list, since page 1 may have replaced the reference.
                if (lauchXlistviewAdapter == null) {
                    lauchXlistviewAdapter = new LauchXlistviewAdapter(getActivity(), receiptList);
                    processed_listview.setAdapter(lauchXlistviewAdapter);
                } else {
                    lauchXlistviewAdapter.setLists(receiptList);
                }
                onStopLoad();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page number is increased before the request, and myonError takes it back if the
        // request fails.
        pageNo++;
        getDate();
    }

    /**
     * Ends any running refresh or load-more animation and sets the refresh-time label.
     */
    private void onStopLoad() {
        processed_listview.stopRefresh();
        processed_listview.stopLoadMore();
        processed_listview.setRefreshTime("刚刚");
    }
    /**
     * Only TAG 2 events reset paging to page 1, copy the filter fields and reload the list.
     */
    public void onEventMainThread(ApprovalMEventBean mEventBean) {
        if(mEventBean.TAG==2){
            pageNo = 1;
            // Every filter field is overwritten with the event's value, so filters from an earlier
            // event are not kept.
            receiptType = mEventBean.receiptType;
            receiptNo = mEventBean.receiptNo;
            applyerName = mEventBean.applyerName;
            maxMoney = mEventBean.maxMoney;
            minMoney = mEventBean.minMoney;
            startDate = mEventBean.startDate;
            endDate = mEventBean.endDate;
            description = mEventBean.description;
            approverName = mEventBean.approverName;
            receiptStatus = mEventBean.receiptStatus;
            getDate();
        }
    }


}
