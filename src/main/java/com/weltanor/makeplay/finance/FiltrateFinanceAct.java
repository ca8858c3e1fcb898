/*
 * Builds a search form for finance records, fills it from the launching intent's extras, and on
 * confirm posts the chosen filters as one FiltrateFinanceEvent on the default EventBus before
 * closing. Free-text filters are read straight from their views at confirm time. Coded filters are
 * kept in fields that sub-screens and selector dialogs update: document types, payee, subject ids,
 * payment way, invoice and settlement status. fillData writes into views looked up by initView, so
 * initView must run first. When source is ActorCostDetailAct, the document type is fixed to
 * payment and the type, subject and settlement pickers ignore taps.
 */
package com.weltanor.makeplay.finance;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.eventbus.FiltrateFinanceEvent;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.MyTextSeletorDialog;

import de.greenrobot.event.EventBus;

public class FiltrateFinanceAct extends BaseAcitvity {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private Button bt_finish;
    private LinearLayout ll_formtypes;//单据类型
    private TextView tv_formtypes;
    private LinearLayout ll_kuanfang;//款方
    private TextView tv_kuanfang;
    private EditText et_receiptNo;//单据编号
    private EditText et_zhaiyao;//摘要
    private LinearLayout ll_kemu;//科目
    private TextView tv_kemu;
    private LinearLayout ll_fapiao;//发票
    private TextView tv_fapiao;
    private LinearLayout ll_jiesuan;//结算状态
    private TextView tv_status;
    private EditText tv_min_money;//金额最小
    private EditText tv_max_money;//金额最大
    private TextView tv_e_date;//结束日期
    private TextView tv_s_date;//开始日期
    private LinearLayout ll_delete;//清除日期
    private LinearLayout ll_pay_type;//付款方式
    private TextView tv_paytype;


    /**
     * Built on the first tap and then kept, so later taps reopen the same dialog. The chosen value
     * lives in hasReceipt, not in the dialog.
     */
    private MyTextSeletorDialog piaoSd;
    private MyTextSeletorDialog jiesuSd;

    /**
     * One dialog serves both date labels, and getDateType tells its listener which label to fill.
     */
    private DateDailog dateDailog;
    private ImageView iv_formtypes_next;
    private ImageView iv_kemu_next;

    //传递过来的数据
    private String source;
    /**
     * receiptNo, summary, the two dates, the two amounts and contractNo only seed the views in
     * fillData. On confirm those values are read back from the views instead.
     */
    private String receiptNo = "";
    /**
     * Comma-separated codes (1 payment, 2 receipt, 3 loan), e.g. "1,3". fillData and request 1
     * keep this in step with tv_formtypes.
     */
    private String formTypes = "";
    private String aimPeopleNames = "";
    private String summary = "";
    private String financeSubjIds = "";
    private String financeSubjName = "";
    private String startAimDate = "";
    private String endAimDate = "";
    private String hasReceipt = "";
    private String status = "";
    private String minMoney = "";
    private String maxMoney = "";
    private String paymentWayId = "";
    private String paymentWayName = "";
    //1选择开始日期   2选择结束日期
    private int getDateType = 0;
    private EditText et_contractNo;
    private String contractNo;

    @Override
    protected void initView() {

        // Every findViewById below depends on this layout being set first; otherwise each lookup
        // returns null.
        setContentView(R.layout.filtrate_finance_layout);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("搜索");

        bt_finish = (Button) findViewById(R.id.bt_finish);

        ll_formtypes = (LinearLayout) findViewById(R.id.ll_formtypes);
        ll_kuanfang = (LinearLayout) findViewById(R.id.ll_kuanfang);
        ll_fapiao = (LinearLayout) findViewById(R.id.ll_fapiao);
        ll_jiesuan = (LinearLayout) findViewById(R.id.ll_jiesuan);
        ll_kemu = (LinearLayout) findViewById(R.id.ll_kemu);
        ll_pay_type = (LinearLayout) findViewById(R.id.ll_pay_type);

        tv_formtypes = (TextView) findViewById(R.id.tv_formtypes);
        tv_kuanfang = (TextView) findViewById(R.id.tv_kuanfang);
        et_receiptNo = (EditText) findViewById(R.id.et_receiptNo);
        et_zhaiyao = (EditText) findViewById(R.id.et_zhaiyao);
        tv_kemu = (TextView) findViewById(R.id.tv_kemu);
        tv_s_date = (TextView) findViewById(R.id.tv_s_date);
        tv_e_date = (TextView) findViewById(R.id.tv_e_date);
        tv_fapiao = (TextView) findViewById(R.id.tv_fapiao);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_min_money = (EditText) findViewById(R.id.tv_min_money);
        tv_max_money = (EditText) findViewById(R.id.tv_max_money);
        tv_paytype = (TextView) findViewById(R.id.tv_paytype);

        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);

        iv_formtypes_next = (ImageView) findViewById(R.id.iv_formtypes_next);
        iv_kemu_next = (ImageView) findViewById(R.id.iv_kemu_next);
        et_contractNo = (EditText) findViewById(R.id.et_contractNo);

    }

    @Override
    protected void setListener() {

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //完成
        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text inputs are read from their views now, and picker results come from the
                // fields the pickers updated. Receipt number and summary are trimmed, while
                // amounts and contract number are sent as typed, and no amount range check is
                // made.
                FiltrateFinanceEvent event = new FiltrateFinanceEvent();

                event.receiptNo = et_receiptNo.getText().toString().trim();//单据号
                event.formTypes = FiltrateFinanceAct.this.formTypes;//单据类型，逗号隔开
                event.aimPeopleNames = FiltrateFinanceAct.this.aimPeopleNames;//款方
                event.summary = et_zhaiyao.getText().toString().trim();//摘要
                event.financeSubjIds = FiltrateFinanceAct.this.financeSubjIds;//科目
                event.financeSubjName = FiltrateFinanceAct.this.financeSubjName;//科目名称
                event.startAimDate = tv_s_date.getText().toString().trim();//开始时间
                event.endAimDate = tv_e_date.getText().toString().trim();//结束时间
                event.hasReceipt = FiltrateFinanceAct.this.hasReceipt;//是否有发票，空-不限    true有发票   false无发票
                event.status = FiltrateFinanceAct.this.status;//状态   空-不限     0未结算     1已结算
                event.minMoney = tv_min_money.getText().toString();//最少金额
                event.maxMoney = tv_max_money.getText().toString();//最多金额
                event.paymentWayId = paymentWayId;//付款方式ID
                event.paymentWayName = paymentWayName;//付款方式名称
                event.contractNo = et_contractNo.getText().toString();

                // Filters leave this screen only through this event; no setResult is called before
                // finish.
                EventBus.getDefault().post(event);

                finish();

            }
        });

        //单据类型
        ll_formtypes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For actor-cost searches the type stays fixed as payment, so the tap is ignored.
                if ("ActorCostDetailAct".equals(source)) { //演员成本
                    return;
                }
                Intent intent = new Intent(FiltrateFinanceAct.this, DocumentsTypeAct.class);
                // The current label text, e.g. "付款单,借款单", is passed along, and request code 1
                // routes the answer to onActivityResult.
                intent.putExtra("formtypes", "" + tv_formtypes.getText().toString());
                startActivityForResult(intent, 1);
            }
        });

        //款方
        ll_kuanfang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FiltrateFinanceAct.this, KuanFangAct.class);
                intent.putExtra("personName", "" + tv_kuanfang.getText().toString());
                // Request code 2 brings the payee names back.
                startActivityForResult(intent, 2);
            }
        });

        //科目
        ll_kemu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("ActorCostDetailAct".equals(source)) { //演员成本
                    return;
                }
                Intent intent = new Intent(FiltrateFinanceAct.this, YuSuanKeMuAct.class);
                intent.putExtra("kemu", "" + tv_kemu.getText().toString());
                // Request code 3 returns both the subject name and the ids.
                startActivityForResult(intent, 3);
            }
        });

        //付款方式
        ll_pay_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FiltrateFinanceAct.this, PayTypeAct.class);
                // Both id and name are sent, and request 4 returns both.
                intent.putExtra("paymentWayId", paymentWayId);
                intent.putExtra("paymentWayName", paymentWayName);
                startActivityForResult(intent, 4);
            }
        });

        //发票
        ll_fapiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener sets the label and hasReceipt together, so what is shown and what
                // is sent always match.
                if (piaoSd == null) {
                    piaoSd = new MyTextSeletorDialog(FiltrateFinanceAct.this);
                    piaoSd.addText("不限").addText("有票").addText("无票");
                    piaoSd.setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
                        @Override
                        public void onSelect(int index, MyTextSeletorDialog dialog) {
                            piaoSd.dismiss();
                            // Index follows the addText order: 0 means any (""), 1 maps to "true",
                            // 2 maps to "false".
                            if (index == 0) {
                                tv_fapiao.setText("不限");
                                hasReceipt = "";
                            } else if (index == 1) {
                                tv_fapiao.setText("有票");
                                hasReceipt = "true";
                            } else if (index == 2) {
                                tv_fapiao.setText("无票");
                                hasReceipt = "false";
                            }
                        }
                    });
                    piaoSd.show();
                } else {
                    piaoSd.show();
                }
            }
        });

        //结算状态
        ll_jiesuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("ActorCostDetailAct".equals(source)) { //演员成本
                    return;
                }

                if (jiesuSd == null) {
                    jiesuSd = new MyTextSeletorDialog(FiltrateFinanceAct.this);
                    jiesuSd.addText("不限").addText("已结算").addText("未结算");
                    jiesuSd.setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
                        @Override
                        public void onSelect(int index, MyTextSeletorDialog dialog) {
                            jiesuSd.dismiss();

                            // Index 1 (settled) maps to "1" and index 2 (unsettled) to "0"; these
                            // are the codes fillData decodes.
                            if (index == 0) {
                                tv_status.setText("不限");
                                status = "";
                            } else if (index == 1) {
                                tv_status.setText("已结算");
                                status = "1";
                            } else if (index == 2) {
                                tv_status.setText("未结算");
                                status = "0";
                            }

                        }
                    });
                    jiesuSd.show();
                } else {
                    jiesuSd.show();
                }
            }
        });

        //选择开始日期
        tv_s_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before pickDate, because the shared dialog's confirm and clear
                // handlers read it to pick the start label.
                getDateType = 1;
                String s = tv_s_date.getText().toString();
                pickDate(s);
            }
        });

        //选择结束日期
        tv_e_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 2 sends the shared dialog's result to the end label.
                getDateType = 2;
                String s = tv_e_date.getText().toString();
                pickDate(s);
            }
        });

        //清除日期
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the labels are emptied, but confirm reads the labels, so both dates are
                // then sent as empty.
                tv_s_date.setText("");
                tv_e_date.setText("");
            }
        });

    }

    /**
     * 选择日期
     */
    private void pickDate(String s) {
        // The dialog is made on the first call only; s seeds it then. Later calls show the same
        // dialog without passing the label's current text.
        if (dateDailog == null) {
            dateDailog = new DateDailog(this, s, true, true);
            dateDailog.setListener(new DateDailog.DateDailogListener() {
                @Override
                public void onConfirm(String date) {
                    dateDailog.dismiss();
                    // With getDateType still 0, neither label changes.
                    if (getDateType == 1) {
                        tv_s_date.setText(date);
                    }else if (getDateType == 2) {
                        tv_e_date.setText(date);
                    }

                    String s1 = tv_s_date.getText().toString();
                    String s2 = tv_e_date.getText().toString();
                    // The dates are compared as text, so the order is right only when both share
                    // one zero-padded, largest-unit-first format; unpadded "2" sorts after "10".
                    // The result counts only when both labels are filled.
                    int i = s1.compareTo(s2);
                    // On a reversed range, only the label just chosen is emptied. For example,
                    // picking an end before the start clears the end and keeps the start.
                    if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2)  && i > 0) {
                        MyToastUtil.showToast(FiltrateFinanceAct.this, "开始日期需小于等于结束日期");
                        if (getDateType == 1) {
                            tv_s_date.setText("");
                        }else if (getDateType == 2) {
                            tv_e_date.setText("");
                        }
                    }

                }

                @Override
                public void onClear() {
                    dateDailog.dismiss();
                    // Clear empties only the label being edited and leaves the other date as it
                    // was.
                    if (getDateType == 1) {
                        tv_s_date.setText("");
                    }else if (getDateType == 2) {
                        tv_e_date.setText("");
                    }
                }
            });
        }
        dateDailog.show();
    }

    @Override
    protected void fillData() {

        // getExtras() must be non-null, so the launching intent needs extras. Any missing key
        // yields null for that field.
        source = getIntent().getExtras().getString("source");

        receiptNo = getIntent().getExtras().getString("receiptNo");
        formTypes = getIntent().getExtras().getString("formTypes");
        aimPeopleNames = getIntent().getExtras().getString("aimPeopleNames");
        summary = getIntent().getExtras().getString("summary");
        financeSubjIds = getIntent().getExtras().getString("financeSubjIds");
        financeSubjName = getIntent().getExtras().getString("financeSubjName");
        startAimDate = getIntent().getExtras().getString("startAimDate");
        endAimDate = getIntent().getExtras().getString("endAimDate");
        hasReceipt = getIntent().getExtras().getString("hasReceipt");
        status = getIntent().getExtras().getString("status");
        minMoney = getIntent().getExtras().getString("minMoney");
        maxMoney = getIntent().getExtras().getString("maxMoney");
        paymentWayId = getIntent().getExtras().getString("paymentWayId");
        paymentWayName = getIntent().getExtras().getString("paymentWayName");

        contractNo = getIntent().getExtras().getString("contractNo");

        String s = "";
        // Each code is tested by character: "1,3" builds "付款单,借款单,", and the trailing comma is
        // then cut. formTypes must be present, since contains is called on it.
        if (formTypes.contains("1")) {
            s = s + "付款单,";
        }
        if (formTypes.contains("2")) {
            s = s + "收款单,";
        }
        if (formTypes.contains("3")) {
            s = s + "借款单,";
        }

        // The cut is skipped when nothing matched; on an empty s, substring(0, -1) would throw.
        if (!TextUtils.isEmpty(s)) {
            String substring = s.substring(0, (s.length() - 1));
            s = substring;
        }

        et_receiptNo.setText(receiptNo);
        tv_formtypes.setText(s);
        tv_kuanfang.setText(aimPeopleNames);
        et_zhaiyao.setText(summary);
        tv_kemu.setText(financeSubjName);
        tv_s_date.setText(startAimDate);
        tv_e_date.setText(endAimDate);
        //发票状态，空-不限    true有票   false无票
        if("".equals(hasReceipt)){
            tv_fapiao.setText("不限");
        }else if("true".equals(hasReceipt)){
            tv_fapiao.setText("有票");
        }else if("false".equals(hasReceipt)){
            tv_fapiao.setText("无票");
        }
        //结算状态  空-不限     0未结算     1已结算
        if("".equals(status)){
            tv_status.setText("不限");
        }else if("0".equals(status)){
            tv_status.setText("未结算");
        }else if("1".equals(status)){
            tv_status.setText("已结算");
        }
        tv_min_money.setText(minMoney);
        tv_max_money.setText(maxMoney);
        tv_paytype.setText(paymentWayName);

        // The contract number is only shown here; confirm reads it back from the view.
        et_contractNo.setText(""+contractNo);

        //演员费用处理过来，单据类型应显示为付款单
        if("ActorCostDetailAct".equals(source)){
            iv_formtypes_next.setVisibility(View.GONE);
            iv_kemu_next.setVisibility(View.GONE);
            formTypes ="1";
            tv_formtypes.setText("付款单");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // resultCode is never checked; each branch is chosen by requestCode and whether data is
        // null. For request 1, a null result keeps the previous choice.
        if (requestCode == 1) {
            if (data == null) {
                return;
            }

            String formtypes = data.getExtras().getString("formtypes");
            tv_formtypes.setText(formtypes);
            this.formTypes = "";
            // The returned label is re-encoded as codes by substring tests, e.g. "收款单,借款单" gives
            // "2,3," and then "2,3".
            if (formtypes.contains("付款单")) {
                this.formTypes = this.formTypes + "1" + ",";
            }
            if (formtypes.contains("收款单")) {
                this.formTypes = this.formTypes + "2" + ",";
            }
            if (formtypes.contains("借款单")) {
                this.formTypes = this.formTypes + "3" + ",";
            }

            // Skipped when no name matched, leaving formTypes as "" so substring never sees length
            // 0.
            if (!TextUtils.isEmpty(this.formTypes)) {
                String substring = this.formTypes.substring(0, (this.formTypes.length() - 1));
                this.formTypes = substring;
            }

        } else if (requestCode == 2) {
            if (data == null) {
                return;
            }
            String kuanfang = data.getExtras().getString("kuanfang");
            tv_kuanfang.setText(kuanfang);
            // The returned names are stored unchanged as both the label and the filter value.
            this.aimPeopleNames = kuanfang;
        } else if (requestCode == 3) {
            // Unlike the other requests, a null result here clears the subject filter, its ids and
            // its label.
            if (data == null) {
                tv_kemu.setText("");
                this.financeSubjIds = "";
                this.financeSubjName = "";
                return;
            }
            this.financeSubjName = data.getExtras().getString("financeSubjName");
            String financeSubjIds = data.getExtras().getString("financeSubjIds");

            tv_kemu.setText(this.financeSubjName);
            this.financeSubjIds = financeSubjIds;

        } else if (requestCode == 4) {
            // A null result keeps the previous payment way id and name.
            if (data == null) {
                return;
            }
            this.paymentWayId = data.getExtras().getString("paymentWayId");
            this.paymentWayName = data.getExtras().getString("paymentWayName");

            tv_paytype.setText(paymentWayName);

        }


    }
}
