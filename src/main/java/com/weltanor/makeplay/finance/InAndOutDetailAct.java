/*
 * Shows a paged journal of finance records (expenditure, income and loan) fetched from the server,
 * with filters and totals. fillData reads optional subject filters from the launching intent and
 * makes the first getData call. Each getData response either replaces the shared
 * runningAccountList (page 1) or appends to it, and onFinished always hands that list to the
 * adapter. Pull-to-refresh, load-more, the reload button and filter events all change pageNo or
 * the filter fields before calling getData again. The search action opens the filter screen with
 * the current filters, and the new values come back through onEventMainThread.
 */
package com.weltanor.makeplay.finance;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.InAndOutDetailBean;
import com.weltanor.makeplay.bean.eventbus.FiltrateFinanceEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * @Description 财务日记账明细
 */
public class InAndOutDetailAct extends BaseAcitvity implements XListView.IXListViewListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_action;
    private View mView;
    private XListView lv_kemu_mingxi;
    private MyListAdapter myListAdapter;

    private LinearLayout ll_top1, ll_top2;
    //top1布局中的控件
    private TextView tv_total_collect_money;
    private TextView tv_total_play_money1;
    private TextView tv_total_count;
    //top2布局中的控件
    private TextView tv_total_play_money2;

    private TextView tv_reload; // 加载失败的view
    private LinearLayout ll_loading, ll_content, ll_reload; // 加载中、内容、加载失败的View
    private int pageNo = 1; // 当前页
    private int pageSize = 10; // 每页显示条数
    private int pageCount = 0; // "总页数"
    /** 筛选条件 **/
    private String receiptNo = "";//票据号
    private String formTypes = "";//业务类型
    private String aimPeopleNames = "";//经手人姓名
    private String summary = "";//摘要
    private String financeSubjIds = "";//科目id
    private String financeSubjName = "";//科目名称
    private String startAimDate = "";//开始日期
    private String endAimDate = "";//结束日期
    private String hasReceipt = "";//是否有票据
    private String status = "";//状态
    private String minMoney = "";//最小金额
    private String maxMoney = "";//最大金额
    private String paymentWayId = "";//支付方式id
    private String paymentWayName = "";//支付方式名称
    private String contractNo = "";//合同编号
    /** END 筛选条件 **/
    public List<InAndOutDetailBean.RunningAccountListBean> runningAccountList = new ArrayList<>();
    /**
     * Read by the adapter each time a row is bound, so the latest response decides whether
     * currency codes are shown.
     */
    private boolean singleCurrencyFlag = true; // true单币种,false多币种
    /**
     * Sent to the server as "true" or "false"; it is only set from the launching intent.
     */
    private boolean isQueryFinanceSubjPayment = false; // true:从科目摘要跳转过来的
    /**
     * Counts finished requests (onFinished adds one each time); while it is 0, a failed request
     * shows the reload page instead of leaving an empty list.
     */
    private int loadNum = 0;
    /**
     * Forwarded to the filter screen; when it is empty, the filter screen gets this class's name
     * instead.
     */
    private String source; //从哪里跳转过来

    @Override
    protected void initView() {
        mView = LayoutInflater.from(this).inflate(R.layout.inandout_detail_layout, null);
        setContentView(mView);
        setCheckTab(this, mView);
        loadNum = 0;
        // Showing the loading page also looks up the loading, content and reload views, including
        // tv_reload, which setListener uses later.
        setShowPageLaoyout(0);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("搜索");
        tv_action.setVisibility(View.GONE);
        lv_kemu_mingxi = (XListView) findViewById(R.id.lv_kemu_mingxi);

        ll_top2 = (LinearLayout) findViewById(R.id.ll_top2);
        ll_top1 = (LinearLayout) findViewById(R.id.ll_top1);
        tv_total_collect_money = (TextView) findViewById(R.id.tv_total_collect_money);
        tv_total_play_money1 = (TextView) findViewById(R.id.tv_total_play_money1);
        tv_total_play_money2 = (TextView) findViewById(R.id.tv_total_play_money2);
        tv_total_count = (TextView) findViewById(R.id.tv_total_count);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_kemu_mingxi.setXListViewListener(this);
        lv_kemu_mingxi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's positions run one ahead of the data, so row 1 maps to index 0; the
                // form type then picks the detail screen, and any other type opens nothing.
                if (1 == runningAccountList.get(position - 1).formType) {//支出
                    Intent intent = new Intent(InAndOutDetailAct.this, PayDetailAct.class);
                    intent.putExtra("model", runningAccountList.get(position - 1));
                    startActivity(intent);
                } else if (2 == runningAccountList.get(position - 1).formType) {//收入
                    Intent intent = new Intent(InAndOutDetailAct.this, CollectDetailAct.class);
                    intent.putExtra("model", runningAccountList.get(position - 1));
                    startActivity(intent);
                } else if (3 == runningAccountList.get(position - 1).formType) {//借款
                    Intent intent = new Intent(InAndOutDetailAct.this, BorrowDetailAct.class);
                    intent.putExtra("model", runningAccountList.get(position - 1));
                    startActivity(intent);
                }
            }
        });

        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes every current filter so the filter screen starts from what is already
                // applied.
                Intent intent = new Intent(InAndOutDetailAct.this, FiltrateFinanceAct.class);
                if (!TextUtils.isEmpty(source)) {
                    intent.putExtra("source", source);
                } else {
                    intent.putExtra("source", "InAndOutDetailAct");
                }
                intent.putExtra("receiptNo", receiptNo);
                intent.putExtra("formTypes", formTypes);
                intent.putExtra("aimPeopleNames", aimPeopleNames);
                intent.putExtra("summary", summary);
                intent.putExtra("financeSubjIds", financeSubjIds);
                intent.putExtra("financeSubjName", financeSubjName);
                intent.putExtra("startAimDate", startAimDate);
                intent.putExtra("endAimDate", endAimDate);
                intent.putExtra("hasReceipt", hasReceipt);
                intent.putExtra("status", status);
                intent.putExtra("minMoney", minMoney);
                intent.putExtra("maxMoney", maxMoney);
                intent.putExtra("paymentWayId", paymentWayId);
                intent.putExtra("paymentWayName", paymentWayName);
                intent.putExtra("contractNo", contractNo);
                startActivity(intent);
            }
        });

        // Retrying resets loadNum so that a second failure shows the reload page again instead of
        // being ignored.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    @Override
    protected void fillData() {
        //获取财务收入明细还是支出明细
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("financeSubjId") != null) {
            financeSubjIds = getIntent().getExtras().getString("financeSubjId");
            financeSubjName = getIntent().getExtras().getString("financeSubjName");
            // These extras replace the empty defaults; any that are absent come back as null.
            status = getIntent().getExtras().getString("status");
            isQueryFinanceSubjPayment = getIntent().getExtras().getBoolean("isQueryFinanceSubjPayment");//从摘要跳转过来
            source = getIntent().getExtras().getString("source");
            tv_title.setText("财务支出明细");
            ll_top2.setVisibility(View.VISIBLE);
            ll_top1.setVisibility(View.GONE);
        } else {
            tv_title.setText("财务收支明细");
            ll_top2.setVisibility(View.GONE);
            ll_top1.setVisibility(View.VISIBLE);
        }
        getData();
    }

    /**
     * Posts the current page number, page size and every filter field as text, then updates
     * totals, the shared list and the paging controls from the reply.
     */
    protected void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.get_in_out_detail);
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("crewId", currentCrewId + "");
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("userId", currentUserId + "");
        params.addBodyParameter("receiptNo", receiptNo + "");
        params.addBodyParameter("isQueryFinanceSubjPayment", isQueryFinanceSubjPayment + "");//true:从科目摘要跳转过来
        params.addBodyParameter("formTypes", formTypes + "");
        params.addBodyParameter("aimPeopleNames", aimPeopleNames + "");
        params.addBodyParameter("summary", summary + "");
        params.addBodyParameter("financeSubjIds", financeSubjIds + "");
        params.addBodyParameter("startAimDate", startAimDate + "");
        params.addBodyParameter("endAimDate", endAimDate + "");
        params.addBodyParameter("hasReceipt", hasReceipt + "");
        params.addBodyParameter("status", status + "");
        params.addBodyParameter("minMoney", minMoney + "");
        params.addBodyParameter("maxMoney", maxMoney + "");
        params.addBodyParameter("paymentWayId", paymentWayId + "");
        params.addBodyParameter("contractNo", contractNo + "");
        Log.e("xxx", params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String s) {
                // Switching to the content page also shows the search action; the failure branch
                // below hides it again.
                setShowPageLaoyout(1);
                BaseBean<InAndOutDetailBean> bean = new Gson().fromJson(s, new TypeToken<BaseBean<InAndOutDetailBean>>() {
                }.getType());
                if (bean != null && bean.success) {
                    tv_action.setVisibility(View.VISIBLE);
                    // Kept for onFinished, which compares pageNo with it to decide whether
                    // load-more stays enabled.
                    pageCount = bean.data.pageCount;
                    tv_total_collect_money.setText(CommonUtils.formatTosepara(bean.data.totalCollectMoney));//收入合计
                    tv_total_play_money1.setText(CommonUtils.formatTosepara(bean.data.totalPayedMoney));//支出合计
                    // Both total views get the same value because only one of the two headers is
                    // visible at a time.
                    tv_total_play_money2.setText(CommonUtils.formatTosepara(bean.data.totalPayedMoney));//支出合计
                    tv_total_count.setText("共：" + bean.data.totalCount + "条记录");//总数
                    singleCurrencyFlag=bean.data.singleCurrencyFlag;
                    if (bean.data.runningAccountList != null && bean.data.runningAccountList.size() > 0) {
                        // Page 1 replaces the list reference (refresh or new filters), and later
                        // pages append, e.g. page 2 with 10 rows grows a 10-row list to 20. An
                        // empty page leaves the list unchanged.
                        if (pageNo == 1) {
                            runningAccountList = bean.data.runningAccountList;
                        } else {
                            runningAccountList.addAll(bean.data.runningAccountList);
                        }
                    }
                } else {
                    // Undoes the increment from onLoadMore, so the next load-more asks for the
                    // same page again.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    tv_action.setVisibility(View.GONE);
                    if (bean != null) {
                        MyToastUtil.showToast(InAndOutDetailAct.this, bean.message);
                    }
                }
            }

            @Override
            public void myonError(Throwable throwable, boolean b) {
                // Undoes the load-more increment on a failed request, as on a server-side failure.
                if (pageNo > 1) {
                    pageNo--;
                }
                // Only the first load can switch to the reload page; once some request has
                // finished, errors leave the current content on screen.
                if (loadNum != 0) {
                } else {
                    if (throwable instanceof HttpException || !b) {
                        setShowPageLaoyout(2);
                    }
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after success and after error, so the list controls and the adapter are
                // always updated.
                loadNum++;
                // An empty list shows the no-data message in the footer instead of paging.
                if (runningAccountList.size() <= 0) {
                    lv_kemu_mingxi.stopLoadMore("暂无数据");
                } else {
                    // On the last page load-more is turned off, e.g. pageCount 3 and pageNo 3
                    // disables it, while pageNo 2 keeps it on.
                    if (pageNo >= pageCount) {
                        lv_kemu_mingxi.stopLoadMore("");
                        lv_kemu_mingxi.setPullRefreshEnable(true);
                        lv_kemu_mingxi.setPullLoadEnable(false);
                    } else {
                        lv_kemu_mingxi.stopLoadMore("");
                        lv_kemu_mingxi.setPullRefreshEnable(true);
                        lv_kemu_mingxi.setPullLoadEnable(true);
                    }
                }
                lv_kemu_mingxi.stopRefresh();
                lv_kemu_mingxi.stopLoadMore();
                lv_kemu_mingxi.setRefreshTime("刚刚");
                // The adapter is created once; later calls pass in the list again, because page 1
                // replaces the list object that the adapter held.
                if (myListAdapter == null) {
                    myListAdapter = new MyListAdapter(InAndOutDetailAct.this, runningAccountList);
                    lv_kemu_mingxi.setAdapter(myListAdapter);
                } else {
                    myListAdapter.setLists(runningAccountList);
                }
            }
        });
    }

    /**
     * 筛选消息，刷新数据
     */
    public void onEventMainThread(FiltrateFinanceEvent event) {
        pageNo = 1;
        receiptNo = event.receiptNo;//票据号
        formTypes = event.formTypes;//业务类型
        aimPeopleNames = event.aimPeopleNames;//经手人姓名
        summary = event.summary;//摘要
        financeSubjIds = event.financeSubjIds;//科目id
        financeSubjName = event.financeSubjName;//科目名称
        startAimDate = event.startAimDate;//开始日期
        endAimDate = event.endAimDate;//结束日期
        hasReceipt = event.hasReceipt;//是否有票据
        status = event.status;//状态
        minMoney = event.minMoney;//最小金额
        maxMoney = event.maxMoney;//最大金额
        paymentWayId = event.paymentWayId;//支付方式id
        paymentWayName = event.paymentWayName;//支付方式名称
        contractNo = event.contractNo;//合同编号
        if (null != runningAccountList) {
            runningAccountList.clear();
        }
        getData();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes getData replace the list instead of appending to it.
        pageNo = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // The page number goes up before the request; if the request fails, getData's callbacks
        // lower it again.
        pageNo++;
        getData();
    }

    /**
     * Switches between the pages by type: 0 shows loading, 1 shows content and the search action,
     * and 2 shows the reload page. Any other value changes nothing.
     */
    private void setShowPageLaoyout(int type) {
        // The views are looked up once, on the first call, through mView; tv_reload is assigned
        // here too, so this must run before setListener uses it.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        if (type == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
            tv_action.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds each record to a row with a type icon, a coloured amount, an optional loan-offset
     * amount, date and handler, and the summary text.
     */
    private class MyListAdapter extends MyBaseAdapter<InAndOutDetailBean.RunningAccountListBean> {

        public MyListAdapter(Context context, List<InAndOutDetailBean.RunningAccountListBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their ViewHolder from the view tag, so the lookups run only when
            // a new row is inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.inandout_detail_item_layout, null);
                holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                // The view with the tv_kemu id holds the receipt date and the handler name.
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_kemu);
                holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                holder.tv_forloan_money = (TextView) convertView.findViewById(R.id.tv_forloan_money);
                convertView.setTag(holder);
            }
            // Cleared first because a recycled row may still show an earlier record's loan-offset
            // text, and only expenditure rows set it again.
            holder.tv_forloan_money.setText("");
            if (1 == lists.get(position).formType) {//支出
                holder.iv_img.setBackgroundResource(R.mipmap.icon_finance_fu);
                // With several currencies, the amount is followed by a hyphen and the record's
                // currency code; with one currency, only the formatted amount is shown.
                if(!singleCurrencyFlag){
                    holder.tv_money.setText(CommonUtils.formatTosepara(lists.get(position).payedMoney)+"-"+lists.get(position).currencyCode);
                }else{
                    holder.tv_money.setText(""+ CommonUtils.formatTosepara(lists.get(position).payedMoney));
                }
                holder.tv_money.setTextColor(getResources().getColor(R.color.cheng_zi));
                // The loan-offset note appears only when forLoanMoney is present and not zero.
                if (lists.get(position).forLoanMoney != null && lists.get(position).forLoanMoney.doubleValue() != 0.0)
                    holder.tv_forloan_money.setText("含抵借 " + CommonUtils.formatTosepara(lists.get(position).forLoanMoney.doubleValue()));
            } else if (2 == lists.get(position).formType) {//收入
                holder.iv_img.setBackgroundResource(R.mipmap.icon_finance_shou);
                if(!singleCurrencyFlag){
                    holder.tv_money.setText(CommonUtils.formatTosepara(lists.get(position).collectMoney)+"-"+lists.get(position).currencyCode);
                }else{
                    holder.tv_money.setText(""+ CommonUtils.formatTosepara(lists.get(position).collectMoney));
                }
                holder.tv_money.setTextColor(getResources().getColor(R.color.green));
            } else if (3 == lists.get(position).formType) {//借款
                holder.iv_img.setBackgroundResource(R.mipmap.icon_finance_jie);
                // Loan rows show payedMoney, the same field that expenditure rows use, but in
                // blue.
                if(!singleCurrencyFlag){
                    holder.tv_money.setText(CommonUtils.formatTosepara(lists.get(position).payedMoney)+"-"+lists.get(position).currencyCode);
                }else{
                    holder.tv_money.setText(""+ CommonUtils.formatTosepara(lists.get(position).payedMoney));
                }
                holder.tv_money.setTextColor(getResources().getColor(R.color.blue));
            }
            // Shows the receipt date and the handler name, joined by a hyphen.
            holder.tv_date.setText(lists.get(position).receiptDate + "-" + lists.get(position).aimPersonName);
            // A loanerUse of "4" or "5" adds a label for the cash repayment or the loan offset
            // before the summary; other rows show the summary alone, or nothing when it is empty.
            if (lists.get(position).loanerUse.equals("4")) {
                holder.tv_type.setText(" 还现金 " + lists.get(position).summary);
            } else if (lists.get(position).loanerUse.equals("5")) {
                holder.tv_type.setText(" 抵借款 " + lists.get(position).summary);
            } else {
                if (!TextUtils.isEmpty(lists.get(position).summary)) {
                    holder.tv_type.setText("" + lists.get(position).summary);
                } else {
                    holder.tv_type.setText("");
                }
            }
            return convertView;
        }
    }

    /**
     * Caches the row's child views so that getView can rebind recycled rows without looking them
     * up again.
     */
    static class ViewHolder {
        ImageView iv_img;
        TextView tv_type;//摘要
        TextView tv_date;//日期
        TextView tv_money;//金额
        TextView tv_forloan_money; //含抵借
    }
}
