/*
 * Displays one running-account record as a read-only detail screen; the record arrives in the
 * intent extras as a Serializable under "model". initView inflates the layout itself so the root
 * view can also be passed to setCheckTab, and fillData copies the record's fields into the text
 * views. Finance subjects arrive as two parallel strings: names are split on "|" and amounts on
 * ",". Each name and amount pair becomes an inflated row added to ll_kemu.
 */
package com.weltanor.makeplay.finance;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.InAndOutDetailBean;
import com.weltanor.makeplay.utils.CommonUtils;

public class PayDetailAct extends BaseAcitvity{
	private RelativeLayout rl_back;
	private TextView tv_title;
    private TextView tv_fu_money,tv_no,tv_person_name,tv_date,tv_zhaiyao,tv_hetong,tv_status,tv_piao,
            tv_piao_num,tv_pay_type,tv_jizhang;
    private LinearLayout ll_kemu;
    private LayoutInflater mInflater;
    /**
     * The record being shown. When the extra is null, fillData leaves every field at its layout
     * default.
     */
    private InAndOutDetailBean.RunningAccountListBean model;



	@Override
	protected void initView() {
        mInflater=LayoutInflater.from(this);

		View view = mInflater.inflate(R.layout.pay_detail_layout,null);
		setContentView(view);
		setCheckTab(PayDetailAct.this,view);
		tv_title = (TextView) findViewById(R.id.tv_title);
        rl_back= (RelativeLayout) findViewById(R.id.rl_back);
		tv_title.setText("单据明细");
        tv_fu_money= (TextView) findViewById(R.id.tv_fu_money);
        tv_no= (TextView) findViewById(R.id.tv_no);
        tv_person_name= (TextView) findViewById(R.id.tv_person_name);
        tv_date= (TextView) findViewById(R.id.tv_date);
        tv_zhaiyao= (TextView) findViewById(R.id.tv_zhaiyao);
        ll_kemu= (LinearLayout) findViewById(R.id.ll_kemu);
        tv_hetong= (TextView) findViewById(R.id.tv_hetong);
        tv_status= (TextView) findViewById(R.id.tv_status);
        tv_piao= (TextView) findViewById(R.id.tv_piao);
        tv_piao_num= (TextView) findViewById(R.id.tv_piao_num);
        tv_pay_type= (TextView) findViewById(R.id.tv_pay_type);
        tv_jizhang= (TextView) findViewById(R.id.tv_jizhang);
    }

	@Override
	protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

	@Override
	protected void fillData() {
        model= (InAndOutDetailBean.RunningAccountListBean) getIntent().getExtras().getSerializable("model");
        if (model!=null){
            tv_fu_money.setText(CommonUtils.formatTosepara(model.payedMoney)+"-"+model.currencyCode);
            tv_no.setText(model.receiptNo+"");
            tv_person_name.setText(model.aimPersonName+"");
            tv_date.setText(model.receiptDate+"");
            if (!TextUtils.isEmpty(model.summary))
            tv_zhaiyao.setText(model.summary+"");
             // 科目
            String financeSubjName=model.financeSubjName;
            String financeSubjMoney=model.financeSubjMoney;
            try {
                if (!TextUtils.isEmpty(financeSubjName)) {
                    String[] financeSubjNamees=null,financeSubjMoneyes=null;
                    if (!TextUtils.isEmpty(financeSubjName))
                    financeSubjNamees=financeSubjName.split("\\|");
                    if (!TextUtils.isEmpty(financeSubjMoney))
                    financeSubjMoneyes=financeSubjMoney.split(",");
                    // The number of rows follows the name count, and amounts are matched by index.
                    // Extra amounts are ignored and missing ones show as 0.00. For example, names
                    // "Rent|Food" with amounts "1200" give a Rent row showing 1200 formatted and a
                    // Food row showing 0.00.
                    int length=financeSubjNamees!=null?financeSubjNamees.length:0;
                    for (int i = 0; i < length; i++) {
                        View view=mInflater.inflate(R.layout.pay_detail_kemu_item,null);
                        TextView tv_kemu_name= (TextView) view.findViewById(R.id.tv_kemu_name);   // 科目名称
                        TextView tv_kemu_money= (TextView) view.findViewById(R.id.tv_kemu_money);//科目金额
                        View v_line=view.findViewById(R.id.v_line);
                        if (!TextUtils.isEmpty(financeSubjNamees[i]))
                        tv_kemu_name.setText(financeSubjNamees[i]);
                        if (financeSubjMoneyes!=null&&i<financeSubjMoneyes.length&&!TextUtils.isEmpty(financeSubjMoneyes[i])) {
                           // A non-numeric amount throws here. The catch sits outside the loop, so
                           // rows already added stay and no further rows are built.
                           double money= Double.parseDouble( financeSubjMoneyes[i]);  // 科目金额
                            tv_kemu_money.setText("(" + model.currencyCode + ") : " + CommonUtils.formatTosepara(money));
                        }else {
                            tv_kemu_money.setText("(" + model.currencyCode + ") : "+"0.00");
                        }
                        // The last row hides its divider line, so no line trails after the list.
                        if (i==financeSubjNamees.length-1){
                            v_line.setVisibility(View.GONE);
                        }
                        ll_kemu.addView(view);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // The contract line shows the contract number and then its name, and only when a name
            // exists.
            if (!TextUtils.isEmpty(model.contractName))
            tv_hetong.setText(model.contractNo+" "+model.contractName);
            // Status "0" shows unsettled and "1" shows settled; any other value leaves the text
            // from the layout.
            if ("0".equals(model.status)){
                tv_status.setText("未结算");
            }else if ("1".equals(model.status)){
                tv_status.setText("已结算");
            }
            // hasReceipt "1" shows yes and "0" shows no; any other value leaves the text
            // unchanged.
            if ("1".equals(model.hasReceipt)){
                tv_piao.setText("有");
            }else if ("0".equals(model.hasReceipt)){
                tv_piao.setText("无");
            }
            tv_piao_num.setText(model.billCount+"");
            tv_pay_type.setText(model.paymentWay+"");
            tv_jizhang.setText(model.agent+"");
        }

	}


}
