/*
 * Shows how one finance subject's actor-cost budget has been spent, and lists its child subjects
 * with their own spent/budget progress. The parent's id, title and amounts arrive as intent
 * extras. fillData renders the header ratio and progress bar, then getData fetches the children of
 * parentId and binds them. A child that has children opens another instance of this same screen
 * one level deeper. A leaf asks for confirmation and then opens InAndOutDetailAct filtered to that
 * subject. A three-state layout switches between loading, content and a reload panel, and the
 * reload panel is offered only when the first request fails.
 */
package com.weltanor.makeplay.finance;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.FinanceBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 演员成本预算执行情况明细
 */
public class ActorCostDetailAct extends BaseAcitvity {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private XListView lv_actor_cost_detail;
    private ProgressBar progress_jindu;
    private TextView tv_progress_jindu, tv_progress_bi;
    /**
     * financeSubjId and financeSubjName hold the most recently tapped leaf. The confirm dialog is
     * created once, and its listener reads these fields rather than values captured when it was
     * built.
     */
    private String parentId, title, financeSubjId, financeSubjName;
    /**
     * Amounts of the parent subject passed in by the caller. A missing extra reads as 0.0, which
     * shows a 0 % ratio.
     */
    private double budgetMoney = 0.00;
    private double payedMoney = 0.00;
    private List<FinanceBean.ChildrenModel> children = new ArrayList<>();
    private MyListAdapter myListAdapter;
    private HintDialog hintDialog;
    private View mView;

    // 0是正在加载，1是加载成功，2是加载失败
    private LinearLayout ll_loading, ll_content, ll_reload;
    /**
     * tv_reload and the three state panels are looked up lazily inside setShowPageLaoyout, not in
     * initView.
     */
    private TextView tv_reload;
    private int loadNum = 0;// 请求完成次数，首次请求失败时显示重新加载

    @Override
    protected void initView() {
        mView = LayoutInflater.from(this).inflate(R.layout.actor_cost_detail, null);
        setContentView(mView);

        setCheckTab(this, mView);

        loadNum = 0;
        // This call also assigns tv_reload, so it must run before setListener attaches the reload
        // click handler to tv_reload.
        setShowPageLaoyout(0);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_actor_cost_detail = (XListView) findViewById(R.id.lv_actor_cost_detail);
        // 进度条
        progress_jindu = (ProgressBar) findViewById(R.id.progress_jindu);
        // 进度比例
        tv_progress_jindu = (TextView) findViewById(R.id.tv_progress_jindu);
        tv_progress_bi = (TextView) findViewById(R.id.tv_progress_bi);
        // Children are fetched in a single request, so pull-to-refresh is off, and load-more is
        // switched off once rows arrive.
        lv_actor_cost_detail.setPullRefreshEnable(false);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lv_actor_cost_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position is shifted down by one to index children, so the first data
                // row is expected at position 1.
                int index = i - 1;
                financeSubjId = children.get(index).financeSubjId;
                financeSubjName = children.get(index).financeSubjName;
                // A subject with children drills down by starting this activity again, with the
                // child as the new parent and its own amounts. A leaf goes through the
                // confirmation dialog instead.
                if (children.get(index).hasChildren) {
                    Intent intent = new Intent(ActorCostDetailAct.this, ActorCostDetailAct.class);
                    intent.putExtra("parentId", children.get(index).financeSubjId);
                    intent.putExtra("title", children.get(index).financeSubjName);
                    intent.putExtra("budgetMoney", children.get(index).budgetMoney);
                    intent.putExtra("payedMoney", children.get(index).payedMoney);
                    startActivity(intent);
                } else {
                    // The dialog is built once and shown again on later taps. Its confirm handler
                    // opens the expense list for whichever leaf was tapped last.
                    if (hintDialog == null) {

                        hintDialog = new HintDialog(ActorCostDetailAct.this, "是否要查看该科目支出明细？");
                        hintDialog.setListener(new HintDialog.HintDialogListener() {
                            @Override
                            public void onConfirm(HintDialog dialog) {
                                hintDialog.dismiss();
                                Intent intent = new Intent(ActorCostDetailAct.this, InAndOutDetailAct.class);
                                intent.putExtra("financeSubjId", financeSubjId);
                                intent.putExtra("status", "1");
                                intent.putExtra("isQueryFinanceSubjPayment", true);
                                intent.putExtra("source", "ActorCostDetailAct");
                                intent.putExtra("financeSubjName", financeSubjName);

                                startActivity(intent);
                            }

                            @Override
                            public void onCancel(HintDialog dialog) {
                                hintDialog.dismiss();
                            }
                        });
                        hintDialog.show();
                    } else {
                        hintDialog.show();
                    }
                }

            }
        });

        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting loadNum means a failure of the retried request shows the reload panel
                // again.
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    @Override
    protected void fillData() {
        // getExtras() must be non-null, so this screen has to be started with extras. parentId
        // decides which children getData requests.
        parentId = getIntent().getExtras().getString("parentId");
        title = getIntent().getExtras().getString("title");
        budgetMoney = getIntent().getExtras().getDouble("budgetMoney");
        payedMoney = getIntent().getExtras().getDouble("payedMoney");

        tv_title.setText(title);

        //设置比例
        if (payedMoney != 0.00 && payedMoney != 0.00 && budgetMoney != 0.00 && budgetMoney != 0.00) {
            // The ratio is spent over budget as a percentage with two decimals, so 2500 of 10000
            // gives "25.00%". A zero on either side shows "0 %" and skips the division.
            tv_progress_bi.setText(String.format("%.2f", payedMoney / budgetMoney * 100) + "%");
        } else {
            tv_progress_bi.setText(0 + " " + "%");
        }

        //设置进度
        tv_progress_jindu.setText(CommonUtils.formatTosepara(payedMoney) + "/" + CommonUtils.formatTosepara(budgetMoney));

        // CommonUtils.setProgress draws the bar from the same two amounts that the text above
        // shows.
        CommonUtils.setProgress(payedMoney, budgetMoney, progress_jindu);


        getData();
    }


    public void getData() {

        // The request body names the crew, the user and the parent subject whose direct children
        // are wanted.
        RequestParams params = new RequestParams(AppRequestUrl.finance_sub);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("parentId", parentId);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The content panel is shown as soon as any response body arrives, even one that
                // reports failure.
                setShowPageLaoyout(1);
                BaseBean<FinanceBean> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<FinanceBean>>() {
                }.getType());
                if (bean != null && bean.data != null && bean.success) {
                    // children is replaced only by a non-empty result. An empty or unsuccessful
                    // response keeps whatever list was already there.
                    if (bean.data.children != null && bean.data.children.size() > 0) {
                        children = bean.data.children;
                    }
                }
            }

            @Override
            public void onFinished() {
                // loadNum counts finished requests, whether they succeeded or failed, so only an
                // error on the first request can switch to the reload panel.
                loadNum++;
                if (children.size() <= 0) {
                    lv_actor_cost_detail.stopLoadMore("暂无明细");
                } else {
                    lv_actor_cost_detail.stopLoadMore("");
                    lv_actor_cost_detail.setPullLoadEnable(false);
                }
                // A new adapter is built on every completion. That is once per screen, plus once
                // for each reload.
                myListAdapter = new MyListAdapter(ActorCostDetailAct.this, children);
                lv_actor_cost_detail.setAdapter(myListAdapter);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // The reload panel appears only for the first request, and only when the error is
                // an HttpException or was not raised from within a callback. Any other error
                // raised with isOnCallback true leaves the current panel unchanged.
                if (loadNum == 0 && (ex instanceof HttpException || !isOnCallback)) {
                    setShowPageLaoyout(2);
                }
            }
        });
    }

    /**
     * 设置页面的加载状态
     */
    private void setShowPageLaoyout(int pageState) {
        // ll_loading marks the first call: all four views are looked up together the first time.
        // States are 0 for loading, 1 for content and 2 for reload; any other value changes
        // nothing.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        if (pageState == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (pageState == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (pageState == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }


    static class ViewHolder {
        ProgressBar progress_jindu;
        TextView tv_progress_jindu;
        TextView tv_progress_bi;
        TextView tv_cost_type;
        ImageView iv_next;

    }

    private class MyListAdapter extends MyBaseAdapter<FinanceBean.ChildrenModel> {

        private Map<Integer, ProgressBar> progressBars = new HashMap<>();

        public MyListAdapter(Context context, List<FinanceBean.ChildrenModel> lists) {
            super(context, lists);
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Every row is inflated fresh and convertView is ignored, so each bind starts from the
            // layout's default colors and drawables.
            View view = View.inflate(context, R.layout.budget_expenditure_item_layout, null);
            TextView tv_progress_jindu = (TextView) view.findViewById(R.id.tv_progress_jindu);

            TextView tv_progress_bi = (TextView) view.findViewById(R.id.tv_progress_bi);
            TextView tv_cost_type = (TextView) view.findViewById(R.id.tv_cost_type);
            ProgressBar progress_jindu = (ProgressBar) view.findViewById(R.id.progress_jindu);
            ImageView iv_next = (ImageView) view.findViewById(R.id.iv_next);

            // progressBars keeps the bar last created for each position, and it is read back just
            // below for this same row.
            progressBars.put(position, progress_jindu);

            tv_cost_type.setText(lists.get(position).financeSubjName + "：");

            //设置比例
            if (lists.get(position).payedMoney != 0.00 && lists.get(position).budgetMoney != 0.00) {
                // The row ratio follows the same rule as the header, so 3000 of 12000 gives
                // "25.00%", and zero paid or a zero budget shows "0%".
                tv_progress_bi.setText(String.format("%.2f", lists.get(position).payedMoney / lists.get(position).budgetMoney * 100) + "%");
            } else {
                tv_progress_bi.setText(0 + "%");
            }

            //设置进度
            tv_progress_jindu.setText(CommonUtils.formatTosepara(lists.get(position).payedMoney) + "/" + CommonUtils.formatTosepara(lists.get(position).budgetMoney));

            // The arrow marks rows that drill down to another level.
            if (lists.get(position).hasChildren) {
                iv_next.setVisibility(View.VISIBLE);
            } else {
                iv_next.setVisibility(View.GONE);
            }

            // An overspent subject, such as 12000 paid against 10000 budgeted ("120.00%"), gets
            // red text on all three labels and a red bar. Otherwise it gets a green bar, and only
            // the subject label is recolored.
            if (lists.get(position).payedMoney > lists.get(position).budgetMoney) {
                tv_cost_type.setTextColor(getResources().getColor(R.color.red));
                tv_progress_jindu.setTextColor(getResources().getColor(R.color.red));
                tv_progress_bi.setTextColor(getResources().getColor(R.color.red));
                progressBars.get(position).setProgressDrawable(getResources().getDrawable(R.drawable.progressbarstyle_red));
                CommonUtils.setProgress(lists.get(position).payedMoney, lists.get(position).budgetMoney, progressBars.get(position));

            } else {
                progressBars.get(position).setProgressDrawable(getResources().getDrawable(R.drawable.progressbarstyle_green));

                CommonUtils.setProgress(lists.get(position).payedMoney, lists.get(position).budgetMoney, progressBars.get(position));

                tv_cost_type.setTextColor(getResources().getColor(R.color.hei_zi));
            }
            return view;
        }

    }
}
