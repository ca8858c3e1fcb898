/*
 * Shows one borrow record handed to the screen in the launching Intent as a serialized
 * RunningAccountListBean under the key "model". initView inflates the layout and looks up every
 * TextView, setListener makes the back button finish, and fillData copies the record's fields into
 * those views, so both later steps depend on initView having run first. Nothing is fetched from
 * the network; the screen only renders what it was given.
 */
package com.weltanor.makeplay.finance;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.InAndOutDetailBean;
import com.weltanor.makeplay.utils.CommonUtils;

/**
 * 借款单明细
 */

public class BorrowDetailAct extends BaseAcitvity {
    private TextView tv_title;
    private RelativeLayout rl_back;

    private TextView tv_jie_money;
    private TextView tv_no;
    private TextView tv_person_name;
    private TextView tv_date;
    private TextView tv_zhaiyao;
    private TextView tv_kemu;
    private TextView tv_pay_type;
    private TextView tv_jizhang;
    private TextView tv_yongtu;

    /**
     * Read from the Intent extras in fillData; if the extra is absent it stays null and every
     * field keeps its layout text.
     */
    private InAndOutDetailBean.RunningAccountListBean model;

    @Override
    protected void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.borrow_detail_layout, null);
        setContentView(view);
        setCheckTab(this,view);

        tv_title= (TextView) findViewById(R.id.tv_title);
        rl_back= (RelativeLayout) findViewById(R.id.rl_back);
        tv_title.setText("单据明细");

        tv_jie_money= (TextView) findViewById(R.id.tv_jie_money);
        tv_no= (TextView) findViewById(R.id.tv_no);
        tv_person_name= (TextView) findViewById(R.id.tv_person_name);
        tv_date= (TextView) findViewById(R.id.tv_date);
        tv_zhaiyao= (TextView) findViewById(R.id.tv_zhaiyao);
        tv_kemu= (TextView) findViewById(R.id.tv_kemu);
        tv_pay_type= (TextView) findViewById(R.id.tv_pay_type);
        tv_jizhang= (TextView) findViewById(R.id.tv_jizhang);
        tv_yongtu= (TextView) findViewById(R.id.tv_yongtu);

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
            // The amount is the separator-formatted payedMoney joined to the currency code by a
            // hyphen; appending "" to the other fields turns a null value into the text "null"
            // instead of failing.
            tv_jie_money.setText(CommonUtils.formatTosepara(model.payedMoney)+ "-"+model.currencyCode);
            tv_no.setText(model.receiptNo + "");
            tv_person_name.setText(model.aimPersonName + "");
            tv_date.setText(model.receiptDate + "");
            // Summary and subject are written only when non-empty, so an empty value leaves
            // whatever the layout already shows.
            if (!TextUtils.isEmpty(model.summary)){
                tv_zhaiyao.setText(model.summary + "");
            }
            if (!TextUtils.isEmpty(model.financeSubjName)){
                tv_kemu.setText(model.financeSubjName + "");

            }
            tv_pay_type.setText(model.paymentWay + "");
            tv_jizhang.setText(model.agent + "");
            // loanerUse codes "1" through "5" each select a fixed label; any other code leaves
            // tv_yongtu untouched.
            if (model.loanerUse.equals("1")){
                tv_yongtu.setText("临时借款");
            }else   if (model.loanerUse.equals("2")){
                tv_yongtu.setText("备用金");
            }else   if (model.loanerUse.equals("3")){
                tv_yongtu.setText("押金");
            }else   if (model.loanerUse.equals("4")){
                tv_yongtu.setText("还现金");
            }else   if (model.loanerUse.equals("5")){
                tv_yongtu.setText("抵借款");
            }
        }
    }
}
