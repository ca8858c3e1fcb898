/*
 * Lists a person's received-payment records, passed in by the caller, with their total above. As
 * in the loan screen, fillData takes "money" and "list" (CollectionListBean items) from the intent
 * that PersonageFinanceAct's onClick builds, and nothing is loaded or refreshed here. Each row
 * shows the summary, the receipt number with the payment date, the total amount, and a tv_dijie
 * marker that is visible only for entries whose isforLoan flag is set.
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
 * 个人财务中的收款条目
 */

public class CollectionAct extends BaseAcitvity {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_money;
    private XListView lv_collection_money;

    private MyListAdapter myListAdapter;
    /**
     * The total from the caller, shown in tv_money and read nowhere else.
     */
    private double money;

    /**
     * Overwritten in fillData by the list from the intent.
     */
    private List<FinancePersonalBean.CollectionListBean> collectionList = new ArrayList<>();

    @Override
    protected void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.collection_layout, null);
        setContentView(view);
        setCheckTab(this, view);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("个人入账");

        tv_money = (TextView) findViewById(R.id.tv_money);
        lv_collection_money = (XListView) findViewById(R.id.lv_collection_money);
    }

    @Override
    protected void setListener() {
        // Both gestures are off because this screen has no request to repeat or extend.
        lv_collection_money.setPullLoadEnable(false);
        lv_collection_money.setPullRefreshEnable(false);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void fillData() {
        // Needs a non-null extras bundle from the launching intent; without a "money" key the
        // total reads 0.0.
        money = getIntent().getExtras().getDouble("money");
        tv_money.setText(CommonUtils.formatTosepara(money));

        // Unchecked cast: the rows below read CollectionListBean fields from each item, so the
        // extra must contain that type.
        collectionList = (List<FinancePersonalBean.CollectionListBean>) getIntent().getExtras().getSerializable("list");
        myListAdapter = new MyListAdapter(this,collectionList);
        lv_collection_money.setAdapter(myListAdapter);
    }

    private class MyListAdapter extends MyBaseAdapter<FinancePersonalBean.CollectionListBean>{
        public MyListAdapter(Context mcontext, List<FinancePersonalBean.CollectionListBean> datas) {
            super(mcontext,datas);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView brings its ViewHolder through the tag; a new row is inflated
            // and tagged only when none is passed in.
            ViewHolder hold = null;
            if (convertView != null) {
                hold = (ViewHolder) convertView.getTag();
            } else {
                hold = new ViewHolder();
                convertView = View.inflate(context, R.layout.personage_finance_cost_item, null);
                hold.tv_cost_type = (TextView) convertView.findViewById(R.id.tv_cost_type);
                hold.tv_cost_detail = (TextView) convertView.findViewById(R.id.tv_cost_detail);
                hold.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                hold.tv_dijie = (TextView) convertView.findViewById(R.id.tv_dijie);
                convertView.setTag(hold);
            }
            // Receipt number and payment date joined with a slash, e.g. "A7" and "D" give "A7/D".
            hold.tv_cost_detail.setText(lists.get(position).receiptNo+"/"+lists.get(position).paymentDate);
            hold.tv_cost_type.setText(lists.get(position).summary);
            hold.tv_money.setText(CommonUtils.formatTosepara(lists.get(position).totalMoney));
            // Visibility is set in both branches. A recycled row can still be VISIBLE from an
            // earlier isforLoan entry and would stay that way if only the true case were handled.
            if (lists.get(position).isforLoan) {
                hold.tv_dijie.setVisibility(View.VISIBLE);
            } else {
                hold.tv_dijie.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
    /**
     * Caches the four TextViews of one row so that getView can reuse them across recycled rows.
     */
    static class ViewHolder {
        TextView tv_cost_type;
        TextView tv_cost_detail;
        TextView tv_money;
        TextView tv_dijie;
    }
}
