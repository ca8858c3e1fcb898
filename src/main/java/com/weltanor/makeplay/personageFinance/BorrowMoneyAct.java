/*
 * Lists a person's loan records, handed over by the screen that opened it, with their total on
 * top. fillData reads two intent extras, "money" (a double total) and "list" (a serializable list
 * of LoanListBean), which PersonageFinanceAct's onClick supplies; nothing is fetched from the
 * network here. The inner adapter draws one row per loan, showing the receipt number and date, the
 * summary and amount, and the amount still owed. Pull-to-refresh and load-more are switched off in
 * setListener, so the list shows only what arrived in the intent.
 */
package com.weltanor.makeplay.personageFinance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.FinancePersonalBean;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人财务中的个人借款条目
 */

public class BorrowMoneyAct extends BaseAcitvity {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_money;
    private XListView lv_borrow_money;
    private MyListAdapter myListAdapter;
    private double money;

    /**
     * Replaced in fillData by the list from the intent; the empty list is only a starting value.
     */
    private List<FinancePersonalBean.LoanListBean> loanList = new ArrayList<>();

    @Override
    protected void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.borrow_money_layout, null);
        setContentView(view);
        setCheckTab(this, view);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("个人借款");

        tv_money = (TextView) findViewById(R.id.tv_money);
        lv_borrow_money = (XListView) findViewById(R.id.lv_borrow_money);
    }

    @Override
    protected void setListener() {
        // With both pull gestures off there is no path to reload or page in more rows.
        lv_borrow_money.setPullLoadEnable(false);
        lv_borrow_money.setPullRefreshEnable(false);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void fillData() {
        // getExtras() must be non-null, so the activity has to be started with its extras set. A
        // missing "money" key reads as 0.0.
        money = getIntent().getExtras().getDouble("money");
        tv_money.setText(CommonUtils.formatTosepara(money));

        // The cast is unchecked, so the "list" extra must hold LoanListBean items for getView to
        // read their fields.
        loanList = (List<FinancePersonalBean.LoanListBean>) getIntent().getExtras().getSerializable("list");
        myListAdapter = new MyListAdapter(this,loanList);
        lv_borrow_money.setAdapter(myListAdapter);
    }

    private class MyListAdapter extends MyBaseAdapter<FinancePersonalBean.LoanListBean>{
        public MyListAdapter(Context mcontext, List<FinancePersonalBean.LoanListBean> datas) {
            super(mcontext,datas);
        }
        /**
         * Reuses the row view and the ViewHolder stored in its tag when the list passes back a
         * recycled convertView. Every text field is set again below, so a recycled row keeps no
         * text from its earlier item.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder hold = null;
            if (convertView != null) {
                hold = (ViewHolder) convertView.getTag();
            } else {
                hold = new ViewHolder();
                convertView = View.inflate(context, R.layout.personage_finance_cost_b_item, null);
                hold.tv_cost_detail = (TextView) convertView.findViewById(R.id.tv_cost_detail);
                hold.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
                hold.tv_money_t = (TextView) convertView.findViewById(R.id.tv_money_t);
                convertView.setTag(hold);
            }
            // Joins the receipt number and the loan date with a slash, e.g. "A7" and "D" become
            // "A7/D".
            hold.tv_cost_detail.setText(lists.get(position).receiptNo+"/"+lists.get(position).loanDate);
            hold.tv_summary.setText(lists.get(position).summary+"      "+CommonUtils.formatTosepara(lists.get(position).money));
            // endsWith on the literal "0" is true only when the formatted leftMoney is "0" or
            // empty. In those cases the "欠:" line is cleared; any other amount is shown after the
            // prefix.
            if (!"0".endsWith(CommonUtils.formatTosepara(lists.get(position).leftMoney))) {
                hold.tv_money_t.setText("欠:"+CommonUtils.formatTosepara(lists.get(position).leftMoney));
            } else {
                hold.tv_money_t.setText("");
            }


            return convertView;
        }
    }
    /**
     * Holds one row's three TextViews so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tv_cost_detail;
        TextView tv_summary;
        TextView tv_money_t;
    }
}
