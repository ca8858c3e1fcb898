/*
 * Loads finance subjects for currentCrewId and currentUserId, each with a budget and a paid
 * amount, and lists them with a progress bar per row. initView inflates the layout and shows the
 * loading panel, and fillData starts getData. The request callbacks then swap the loading, content
 * and reload panels, store the returned subjects in children and hand them to the adapter. Tapping
 * a subject that has children opens ActorCostDetailAct for it; tapping a leaf first asks for
 * confirmation in a HintDialog and then opens InAndOutDetailAct filtered to that subject's
 * payments. The reload button resets the load counter and repeats the request.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 预算支出
 */
public class BudgetExpenditureAct extends BaseAcitvity {
    private TextView tv_title;
    private RelativeLayout rl_back;

    private XListView lv_kemu_mingxi;
    private MyListAdapter myListAdapter;

    private View mView;
    /**
     * These panels and tv_reload are looked up lazily by setShowPageLaoyout on its first call, not
     * in initView.
     */
    private LinearLayout ll_content, ll_reload, ll_loading;//初始化布局
    private TextView tv_reload;
    /**
     * Created on the first leaf tap and reused afterwards, so its listener must read clickPosition
     * instead of capturing the tapped index.
     */
    private HintDialog sd;
    // 最近一次点击的科目位置，供对话框确认时使用
    private int clickPosition;

    /**
     * Replaced only by a successful non-empty response; an empty or failed reload leaves the
     * previous rows in place.
     */
    private List<FinanceBean.ChildrenModel> children = new ArrayList<>();
    /**
     * Counts finished requests; while it is zero a failure switches to the reload panel, and after
     * that failures leave the current panel alone.
     */
    private int loadNum = 0;

    @Override
    protected void initView() {
        mView = LayoutInflater.from(this).inflate(R.layout.budget_expenditure_layout, null);
        setContentView(mView);
        setCheckTab(this, mView);

        loadNum = 0;
        // This first call also binds tv_reload, which setListener uses, so it has to happen before
        // setListener runs.
        setShowPageLaoyout(0);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("预算支出");
        lv_kemu_mingxi = (XListView) findViewById(R.id.lv_kemu_mingxi);

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lv_kemu_mingxi.setPullRefreshEnable(false);
        lv_kemu_mingxi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // The list's positions run one past the data indices, so position i maps to
                // children.get(i - 1); tapping position 3 opens index 2.
                if (children.get(i - 1).hasChildren == true) {
                    // Subjects with children are drilled into directly, passing the id as parentId
                    // together with the name, budget and paid amounts.
                    Intent intent = new Intent(BudgetExpenditureAct.this, ActorCostDetailAct.class);
                    intent.putExtra("parentId", children.get(i - 1).financeSubjId);
                    intent.putExtra("title", children.get(i - 1).financeSubjName);
                    intent.putExtra("budgetMoney", children.get(i - 1).budgetMoney);
                    intent.putExtra("payedMoney", children.get(i - 1).payedMoney);
                    startActivity(intent);
                } else {
                    // Saved before the dialog is shown because the dialog's listener is attached
                    // only once and reads the position at confirm time.
                    clickPosition = i - 1;
                    if (sd == null) {
                        sd = new HintDialog(BudgetExpenditureAct.this, "是否要查看该科目支出明细？");
                        sd.setListener(new HintDialog.HintDialogListener() {
                            @Override
                            public void onConfirm(HintDialog dialog) {
                                sd.dismiss();
                                Intent intent = new Intent(BudgetExpenditureAct.this, InAndOutDetailAct.class);
                                intent.putExtra("financeSubjId", children.get(clickPosition).financeSubjId);
                                intent.putExtra("status", "1");
                                intent.putExtra("isQueryFinanceSubjPayment", true);
                                intent.putExtra("source", "");
                                intent.putExtra("financeSubjName", children.get(clickPosition).financeSubjName);
                                startActivity(intent);
                            }

                            @Override
                            public void onCancel(HintDialog dialog) {
                                sd.dismiss();
                            }
                        });
                        sd.show();
                    } else {
                        sd.show();
                    }
                }
            }
        });
        // Mirrors the first load: the counter goes back to zero so a new failure can show the
        // reload panel again, then the loading panel shows and the request is sent.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    @Override
    protected void fillData() {
        getData();

    }

    public void getData() {

        RequestParams params = new RequestParams(AppRequestUrl.finance_sub);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.setConnectTimeout(20 * 1000); //连接超时
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String responsString) {
                // The content panel shows for any successful response, even one whose success flag
                // is false or whose list is empty; the empty case is reported by the list footer
                // in onFinished.
                setShowPageLaoyout(1);
                Type type = new TypeToken<BaseBean<FinanceBean>>() {
                }.getType();
                BaseBean<FinanceBean> model = MyGson.getInstance().fromJson(responsString, type);
                if (model.data != null && model.success) {
                    if (model.data.children != null && model.data.children.size() > 0) {
                        children = model.data.children;
                    }
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // A failure shows the reload panel only on the first load, and only for an HTTP
                // error or one not raised inside the success callback.
                if (loadNum == 0 && ((ex instanceof HttpException) || !isOnCallback)) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onFinished() {
                // Runs after success or failure: it bumps the counter and sets the footer to a
                // no-details message when children is empty, otherwise clears it and disables
                // load-more. It creates the adapter once and afterwards only passes it the current
                // list.
                loadNum++;
                if (children.size() <= 0) {
                    lv_kemu_mingxi.stopLoadMore("暂无明细");
                } else {
                    lv_kemu_mingxi.stopLoadMore("");
                    lv_kemu_mingxi.setPullLoadEnable(false);
                }
                if (myListAdapter == null) {
                    myListAdapter = new MyListAdapter(BudgetExpenditureAct.this, children);
                    lv_kemu_mingxi.setAdapter(myListAdapter);
                } else {
                    myListAdapter.setLists(children);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });

    }

    /**
     * 切换加载中、内容、重新加载布局
     */
    private void setShowPageLaoyout(int i) {
        // Mode 0 shows only the loading panel, 1 only the content and 2 only the reload panel; any
        // other value changes nothing. The null check on ll_loading makes the view lookups happen
        // once.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        if (i == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (i == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (i == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

    static class ViewHolder {
        TextView tv_cost_type;
        ProgressBar progress_jindu;
        ImageView iv_next;
        TextView tv_progress_jindu;
        TextView tv_progress_bi;
    }

    /**
     * Builds a fresh row on every call and colours it by whether the paid amount exceeds the
     * budget.
     */
    private class MyListAdapter extends MyBaseAdapter<FinanceBean.ChildrenModel> {
        /**
         * Maps a row position to the bar inflated for it; each getView overwrites the entry for
         * its position.
         */
        private Map<Integer, ProgressBar> progressBars = new HashMap<>();

        public MyListAdapter(Context context, List<FinanceBean.ChildrenModel> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A new row is inflated on every call and the recycled view argument is ignored, so no
            // colour or drawable carries over between rows.
            View convertView = View.inflate(context, R.layout.budget_expenditure_item_layout, null);
            TextView tv_cost_type = (TextView) convertView.findViewById(R.id.tv_cost_type);
            ProgressBar progress_jindu = (ProgressBar) convertView.findViewById(R.id.progress_jindu);
            ImageView iv_next = (ImageView) convertView.findViewById(R.id.iv_next);
            TextView tv_progress_jindu = (TextView) convertView.findViewById(R.id.tv_progress_jindu);
            TextView tv_progress_bi = (TextView) convertView.findViewById(R.id.tv_progress_bi);
            progressBars.put(i, progress_jindu);
            tv_cost_type.setText(lists.get(i).financeSubjName);
            // A zero on either side shows "0%", which also keeps a zero budgetMoney out of the
            // divisor; otherwise paid 1500 against budget 2000 gives 1500 / 2000 * 100 = "75.00%".
            if (lists.get(i).payedMoney == 0 || lists.get(i).budgetMoney == 0) {
                tv_progress_bi.setText(0 + "" + "%");
            } else {
                tv_progress_bi.setText(String.format("%.2f", lists.get(i).payedMoney / lists.get(i).budgetMoney * 100) + "" + "%");
            }
            tv_progress_jindu.setText(CommonUtils.formatTosepara(lists.get(i).payedMoney) + "/" + CommonUtils.formatTosepara(lists.get(i).budgetMoney));
            // Paid above budget turns the name, amount and percentage red and uses the red bar
            // style. Equal or lower uses the green style and resets only the name colour, which is
            // enough because each row is freshly inflated.
            if (lists.get(i).payedMoney > lists.get(i).budgetMoney) {
                tv_cost_type.setTextColor(getResources().getColor(R.color.red));
                tv_progress_jindu.setTextColor(getResources().getColor(R.color.red));
                tv_progress_bi.setTextColor(getResources().getColor(R.color.red));

                progressBars.get(i).setProgressDrawable(getResources()
                        .getDrawable(R.drawable.progressbarstyle_red));
                CommonUtils.setProgress(lists.get(i).payedMoney, lists.get(i).budgetMoney, progressBars.get(i));
            } else {
                progressBars.get(i).setProgressDrawable(getResources()
                        .getDrawable(R.drawable.progressbarstyle_green));
                CommonUtils.setProgress(lists.get(i).payedMoney, lists.get(i).budgetMoney, progressBars.get(i));
                tv_cost_type.setTextColor(getResources().getColor(R.color.hei_zi));
            }
            // The arrow appears only for subjects with children, the same rows the click listener
            // drills into.
            if (lists.get(i).hasChildren) {
                iv_next.setVisibility(View.VISIBLE);
            } else {
                iv_next.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
