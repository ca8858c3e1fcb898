/*
 * Activity that shows a paged list of receipts with pull-to-refresh and load-more, for the list
 * type given by the launching intent's "listType" extra. fillData reads that type, sets the title
 * and calls getData. getData posts the page number and all search filters; its callbacks replace
 * or append rows, roll back the page number on error, and then update the load-more state and the
 * adapter. Tapping a row opens a detail screen that depends on the list type and the row's status.
 * ApprovallListEvent messages then apply new filters, remove the tapped row, or clear the filters
 * and reload.
 */
package com.weltanor.makeplay.approval;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.ApprovalListBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.eventbus.ApprovallListEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.DateUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 功能：审批单列表
 */
public class ApprovalListAct extends BaseAcitvity implements XListView.IXListViewListener {
    /**
     * Holds the displayed rows. On page 1 it is replaced by the server's list object; on later
     * pages rows are appended. Because the reference can change, the adapter is always handed the
     * current one.
     */
    private List<ApprovalListBean.ReceiptListBean> receiptList = new ArrayList<>();
    private int pageSize = 20;// 每页多少条
    private int pageNo = 1;// 当前页
    /**
     * Set from each successful response and compared with pageNo in onFinished to decide whether
     * load-more stays enabled.
     */
    private int pageCount = 0;// 共有多少页
    private XListView lv_approval;
    private MyListAdapter myAdapter;
    private String listType;// 1-我的申请 2-我已审批 3-待我审批
    private String receiptType = "";// 单据类型(1-借款单 2-报销单 3-付款单)
    private String receiptNo = "";// 单据编号
    private String applyerName = "";// 申请人
    private String maxMoney = "", minMoney = "";// 金额范围
    private String startDate = "",endDate = "";// 申请时间段
    private String description = "";// 说明
    /**
     * A single shared field that is reused for whichever screen the current click opens.
     */
    private Intent intent;
    /**
     * Index into receiptList of the last tapped row. Events 11 and 22 remove this index, so they
     * rely on the list not having changed since the tap.
     */
    private int doPosition;// 操作的是哪一行
    private TextView tv_title, tv_action;
    private RelativeLayout rl_back;

    @Override
    protected void initView() {
        // setCheckTab receives the inflated root before the views are looked up.
        View view = LayoutInflater.from(this).inflate(R.layout.approval_list_layout, null);
        setContentView(view);
        setCheckTab(this, view);

        tv_title = (TextView) findViewById(R.id.tv_title);// 布局的标题
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("搜索");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);

        lv_approval = (XListView) findViewById(R.id.lv_approval);
        lv_approval.setXListViewListener(this);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(ApprovalListAct.this, SearchDocumentsAct.class);
                intent.putExtra("listType", listType);
                intent.putExtra("receiptType", receiptType);
                intent.putExtra("receiptNo", receiptNo);
                intent.putExtra("applyerName", applyerName);
                intent.putExtra("maxMoney", maxMoney);
                intent.putExtra("minMoney", minMoney);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("description", description);
                startActivity(intent);
            }
        });

        lv_approval.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The list view counts one leading header row, so position 0 is ignored and
                // position 1 maps to index 0.
                if (position < 1 || receiptList.size() <= 0) {
                    return;
                }
                doPosition = position - 1;
                // List type 3 opens the approve screen, type 2 the read-only view, and type 1
                // depends on the row's status.
                if ("3".equals(listType)) {
                    intent = new Intent(ApprovalListAct.this, ApprovalDocumentsAct.class);
                } else if ("2".equals(listType)) {
                    intent = new Intent(ApprovalListAct.this, SeeDocumentsAct.class);
                } else if ("1".equals(listType)) {
                    // Rows with status 2 or 4 open the read screen with their status passed as
                    // text. All other statuses open the editable form, tagged with the page they
                    // came from.
                    if ((receiptList.get(doPosition).status == 2) || (receiptList.get(doPosition).status == 4)) {// 审核中、完结
                        intent = new Intent(ApprovalListAct.this, ApplayDocumentsAct.class);
                        intent.putExtra("status", receiptList.get(doPosition).status + "");
                    } else {// 未提交、通过、拒绝
                        intent = new Intent(ApprovalListAct.this, InitiateApplyAct.class);
                        intent.putExtra("fromPage", "ApprovalListAct");
                    }
                }
                // Every route gets the receipt id and the type, with the type converted to a
                // string.
                intent.putExtra("receiptId", receiptList.get(doPosition).id);
                intent.putExtra("type", receiptList.get(doPosition).type + "");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void fillData() {
        // The list type is read only once, here. Values other than "1", "2" or "3" leave the title
        // unset.
        listType = getIntent().getStringExtra("listType");
        if ("3".equals(listType)) {
            tv_title.setText("待我审批");
        } else if ("2".equals(listType)) {
            tv_title.setText("我已审批");
        } else if ("1".equals(listType)) {
            tv_title.setText("我的申请");
        }
        getData();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the success callback clear the list rather than append to it.
        pageNo = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request; myonError lowers it again if the request
        // fails.
        pageNo++;
        getData();
    }

    private void onStopLoad() {
        lv_approval.stopRefresh();
        lv_approval.stopLoadMore();
        lv_approval.setRefreshTime("刚刚");
    }

    /**
     * Every filter is always sent, and empty strings are sent unchanged, so the request includes
     * unused filters as empty values.
     */
    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.obtainReceiptList);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("listType", listType);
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
            public void myonSuccess(String s) {
                BaseBean<ApprovalListBean> baseBean = MyGson.getInstance().fromJson(s,
                        new TypeToken<BaseBean<ApprovalListBean>>() {
                        }.getType());
                // A failed response shows the server message. A null bean produces no message, but
                // onFinished still runs.
                if (baseBean != null && baseBean.success) {
                    pageCount = baseBean.data.pageCount;
                    // 加载更多时保留已加载的数据
                    if (pageNo == 1) {
                        receiptList.clear();
                    }
                    if (baseBean.data.receiptList != null && baseBean.data.receiptList.size() > 0) {
                        // Example: if page 1 returns 0 rows, the list stays cleared and onFinished
                        // shows "暂无数据". If it returns 20 rows, the server's list object becomes
                        // receiptList.
                        if (pageNo == 1) {
                            receiptList = baseBean.data.receiptList;
                        } else {
                            receiptList.addAll(baseBean.data.receiptList);
                        }
                    }
                } else if (baseBean != null) {
                    MyToastUtil.showToast(ApprovalListAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // 加载更多失败时回退页码，下次重新请求该页
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and error. Example: pageNo 3 with pageCount 3
                // disables load-more, while pageNo 2 with pageCount 3 keeps it enabled. After a
                // failed page 2, pageNo falls back to 1, so load-more stays enabled.
                if (receiptList.size() <= 0) {
                    lv_approval.stopLoadMore("暂无数据");
                } else {
                    if (pageNo >= pageCount) {
                        lv_approval.stopLoadMore("");
                        lv_approval.setPullRefreshEnable(true);
                        lv_approval.setPullLoadEnable(false);
                    } else {
                        lv_approval.stopLoadMore("");
                        lv_approval.setPullRefreshEnable(true);
                        lv_approval.setPullLoadEnable(true);
                    }
                }
                // The adapter is created on the first completed request; after that it is given
                // the current list reference, which may be a new object after a page-1 load.
                if (myAdapter == null) {
                    myAdapter = new MyListAdapter(ApprovalListAct.this, receiptList);
                    lv_approval.setAdapter(myAdapter);
                } else {
                    myAdapter.setLists(receiptList);
                }
                // Called last, so both the refresh and load-more indicators stop after the enable
                // flags have been set.
                onStopLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
        });
    }

    /**
     * Reuses recycled rows through the holder stored as the view tag, so the child views are
     * looked up only when a row is first inflated.
     */
    private class MyListAdapter extends MyBaseAdapter<ApprovalListBean.ReceiptListBean> {

        public MyListAdapter(Context context, List<ApprovalListBean.ReceiptListBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.approval_list_item, null);
                holder.tv_documents_type = (TextView) view.findViewById(R.id.tv_documents_type);
                holder.tv_num_name = (TextView) view.findViewById(R.id.tv_num_name);
                holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
                holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
                holder.tv_explain = (TextView) view.findViewById(R.id.tv_explain);
                holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
                view.setTag(holder);
            }

            // Status 4 and any value not listed share the same background color; only the text
            // differs.
            if (lists.get(i).status == 1) {// 1-未提交 2-审核中 3-拒绝 4-完结 其他-通过
                holder.tv_status.setText("未提交");
                holder.tv_status.setBackgroundColor(getResources().getColor(R.color.lan_hui_di));
            } else if (lists.get(i).status == 2) {
                holder.tv_status.setText("审核中");
                holder.tv_status.setBackgroundColor(getResources().getColor(R.color.qian_zong_di));
            } else if (lists.get(i).status == 3) {
                holder.tv_status.setText("拒绝");
                holder.tv_status.setBackgroundColor(getResources().getColor(R.color.hong_di));
            } else if (lists.get(i).status == 4) {
                holder.tv_status.setText("完结");
                holder.tv_status.setBackgroundColor(getResources().getColor(R.color.lue_di));
            } else {
                holder.tv_status.setText("通过");
                holder.tv_status.setBackgroundColor(getResources().getColor(R.color.lue_di));
            }

            if ("1".equals(lists.get(i).type)) {// 单据类型(1-借款单 2-报销单 3-付款单)
                holder.tv_documents_type.setText("借款");
                holder.tv_documents_type.setTextColor(getResources().getColor(R.color.zong_di_zi));
            } else if ("2".equals(lists.get(i).type)) {
                holder.tv_documents_type.setText("报销");
                holder.tv_documents_type.setTextColor(getResources().getColor(R.color.blue));
            } else if ("3".equals(lists.get(i).type)) {
                holder.tv_documents_type.setText("付款");
                holder.tv_documents_type.setTextColor(getResources().getColor(R.color.green));
            }
            // Receipt number and applicant name are joined with "--" into one text view.
            holder.tv_num_name.setText(lists.get(i).receiptNo + "--" + lists.get(i).applyerName);
            holder.tv_date.setText(DateUtils.convertDateT(lists.get(i).submitTime));
            holder.tv_money.setText(lists.get(i).money);
            holder.tv_explain.setText(lists.get(i).description);

            return view;
        }
    }

    /**
     * Static, so it holds no reference to the activity; it is kept on each row view with setTag.
     */
    static class ViewHolder {
        TextView tv_documents_type;// 单据类型(1-借款单 2-报销单 3-付款单)
        TextView tv_num_name;// 单据编号和申请人
        TextView tv_date;// 申请时间
        TextView tv_money;// 申请金额
        TextView tv_explain;// 说明
        TextView tv_status;// 状态
    }

    /**
     * Branches on the event's actionCode. Code 1 applies the filters from the event, 11 and 22
     * remove the tapped row, and any other code resets the filters.
     */
    public void onEventMainThread(ApprovallListEvent information) {
        if (information.actionCode == 1) {// 搜索后刷新
            // Resetting to page 1 before copying the filters makes the search result replace the
            // current list.
            pageNo = 1;
            this.receiptType = information.receiptType;
            this.receiptNo = information.receiptNo;
            this.applyerName = information.applyerName;
            this.maxMoney = information.maxMoney;
            this.minMoney = information.minMoney;
            this.startDate = information.startDate;
            this.endDate = information.endDate;
            this.description = information.description;
            getData();
        } else if (information.actionCode == 11) {// 删除操作的行
            // Only the existing adapter is updated with the shortened list.
            receiptList.remove(doPosition);
            myAdapter.setLists(receiptList);
        } else if (information.actionCode == 22) {// 删除操作的行并重建适配器
            // Removes the same row as code 11, but then builds a new adapter and sets it on the
            // list view.
            receiptList.remove(doPosition);
            myAdapter = new MyListAdapter(ApprovalListAct.this, receiptList);
            lv_approval.setAdapter(myAdapter);
        } else {// 清空搜索条件并刷新
            pageNo = 1;
            // The list is cleared right away, so the rows disappear before the reload finishes.
            receiptList.clear();
            this.receiptType = "";
            this.receiptNo = "";
            this.applyerName = "";
            this.maxMoney = "";
            this.minMoney = "";
            this.startDate = "";
            this.endDate = "";
            this.description = "";
            getData();
        }
    }

}
