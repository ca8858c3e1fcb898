/*
 * Shows one collection record handed over in the launching Intent as a serialized
 * RunningAccountListBean under "model". initView binds the views, setListener makes the back
 * button finish, and fillData writes the record into the views, so both later steps need initView
 * to have run first.
 */
package com.weltanor.makeplay.finance;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.InAndOutDetailBean;
import com.weltanor.makeplay.utils.CommonUtils;

/**
 * 收款单明细
 */

public class CollectDetailAct extends BaseAcitvity {
    private TextView tv_title;
    private RelativeLayout rl_back;

    private TextView tv_shou_money;
    private TextView tv_no;
    private TextView tv_person_name;
    private TextView tv_date;
    private TextView tv_zhaiyao;
    private TextView tv_pay_type;
    private TextView tv_jizhang;

    /**
     * Stays null when the extra is missing, leaving the layout's own text in every view.
     */
    private InAndOutDetailBean.RunningAccountListBean model;

    @Override
    protected void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.collect_detail_layout, null);
        setContentView(view);
        setCheckTab(this,view);

        tv_title= (TextView) findViewById(R.id.tv_title);
        rl_back= (RelativeLayout) findViewById(R.id.rl_back);
        tv_title.setText("单据明细");

        tv_shou_money= (TextView) findViewById(R.id.tv_shou_money);
        tv_no= (TextView) findViewById(R.id.tv_no);
        tv_person_name= (TextView) findViewById(R.id.tv_person_name);
        tv_date= (TextView) findViewById(R.id.tv_date);
        tv_zhaiyao= (TextView) findViewById(R.id.tv_zhaiyao);
        tv_pay_type= (TextView) findViewById(R.id.tv_pay_type);
        tv_jizhang= (TextView) findViewById(R.id.tv_jizhang);

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void fillData() {
        model= (InAndOutDetailBean.RunningAccountListBean) getIntent().getExtras().getSerializable("model");
        if(model!=null){
            // The amount is the separator-formatted collectMoney, a hyphen and the currency code.
            // Each other field is appended to "", so a null shows as the text "null", and the
            // summary is written even when it is empty.
            tv_shou_money.setText(CommonUtils.formatTosepara(model.collectMoney)+ "-"+model.currencyCode);
            tv_no.setText(model.receiptNo + "");
            tv_person_name.setText(model.aimPersonName + "");
            tv_date.setText(model.receiptDate + "");
            tv_zhaiyao.setText(model.summary + "");
            tv_pay_type.setText(model.paymentWay + "");
            tv_jizhang.setText(model.agent + "");
        }
    }
}
