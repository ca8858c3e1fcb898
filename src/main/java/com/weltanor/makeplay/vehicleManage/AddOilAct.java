/*
 * Form screen for recording one vehicle's daily costs: the date, start and end mileage, fuel
 * litres, unit price and amount, payment method, road toll, parking and a remark. The form is
 * posted to the server to save a new entry, or to update or delete an existing one. fillData reads
 * the intent extras and applies the read-only preference; when action is "up" it also pre-fills
 * every field from the record passed in. Text watchers keep the derived fields in step as the user
 * types: kilometres from the two mileages, and whichever of litres, price and amount can be
 * derived from the other two. doSubmit validates and posts the form and deleteCarWorkInfo posts a
 * delete; on success both broadcast the same five EventBus events and then close the screen.
 */
package com.weltanor.makeplay.vehicleManage;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.eventbus.OilListEvent;
import com.weltanor.makeplay.bean.eventbus.TotalVehicleDetailEvent;
import com.weltanor.makeplay.bean.eventbus.VehicleInfoEvent;
import com.weltanor.makeplay.bean.eventbus.VehicleManageEvent;
import com.weltanor.makeplay.bean.eventbus.VehicleOilEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.MyTextSeletorDialog;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class AddOilAct extends BaseAcitvity implements View.OnClickListener {


    private RelativeLayout rl_back;
    private TextView tv_title;
    /**
     * Id of the record being edited. For a new entry it stays the empty string, and doSubmit sends
     * that empty value as workId.
     */
    private String workId ="";
    private Button bt_submit;
    private String source;
    /**
     * Only the value "up" matters: it shows the delete button and makes fillData load an existing
     * record. Any other value, including null, means a new entry.
     */
    private String action;
    private Button bt_delete;
    /**
     * String copies of the form values. In edit mode they are first filled from the intent, and
     * doSubmit overwrites them from the inputs just before sending.
     */
    private String workDate;
    private String mileage;

    private String startMileage;
    private String kilometers;
    private String carId;
    private String oilLitres;
    private String oilMoney;
    private String payway;
    private String remark;
    private String date;
    private DateDailog dateDailog;
    private TextView tv_date;
    private HintDialog deleteWorkHD;
    /**
     * Loaded in checkPermission with a default of true, so the form stays locked unless the stored
     * preference is false.
     */
    private boolean readonly =true;
    private LinearLayout ll_operation_btn;

    private MyTextSeletorDialog typeSd; //支付方式
    private LinearLayout ll_payway;
    private TextView tv_payway;
    private EditText et_oil_num;
    private EditText et_oil_money;
    private EditText et_remark;
    private EditText et_kilometers;
    private EditText et_oilPrice;
    private String carNum;
    private TextView tv_car_num;
    private EditText et_start_mileage;
    private EditText et_end_mileage;

    private LinearLayout ll_mileage;
    private String oilPrice;
    private String roadToll;
    private String park;
    private EditText et_road;
    private EditText et_park;

    @Override
    protected void initView() {
        setContentView(R.layout.get_gas_layout);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The title is fixed whether a record is being added or edited.
        tv_title.setText("费用登记");
        ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_delete = (Button) findViewById(R.id.bt_delete);
        ll_mileage = (LinearLayout) findViewById(R.id.ll_mileage);
        ll_payway = (LinearLayout) findViewById(R.id.ll_payway);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_payway = (TextView) findViewById(R.id.tv_payway);
        et_kilometers = (EditText) findViewById(R.id.et_kilometers);
        tv_car_num = (TextView) findViewById(R.id.tv_car_num);
        et_start_mileage = (EditText) findViewById(R.id.et_start_mileage);
        et_end_mileage = (EditText) findViewById(R.id.et_end_mileage);
        et_oil_num = (EditText) findViewById(R.id.et_oil_num);
        et_oil_money = (EditText) findViewById(R.id.et_oil_money);
        et_remark = (EditText) findViewById(R.id.et_remark);
        et_oilPrice = (EditText) findViewById(R.id.et_oilPrice);
        et_road = (EditText) findViewById(R.id.et_road);
        et_park = (EditText) findViewById(R.id.et_park);


    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        bt_delete.setOnClickListener(this);
        tv_date.setOnClickListener(this);



        // A change to either mileage recomputes the total, which keeps et_kilometers equal to end
        // minus start.
        et_start_mileage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                countGov();
            }
        });

        et_end_mileage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                countGov();
            }
        });

        ll_payway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selector is built on the first tap and reused afterwards, so the listener is
                // attached only once.
                if (typeSd == null) {
                    typeSd = new MyTextSeletorDialog(AddOilAct.this);
                    typeSd.addText("现金").addText("油卡").setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
                        @Override
                        public void onSelect(int position, MyTextSeletorDialog myTextSeletorDialog) {
                            typeSd.dismiss();
                            // Positions follow the order of addText: 0 is cash and 1 is fuel card.
                            // doSubmit later maps the fuel-card label to payway "1" and anything
                            // else to "2".
                            if (position == 0) {
                                tv_payway.setText("现金");
                            } else if (position == 1) {
                                tv_payway.setText("油卡");
                            }
                        }
                    });
                    typeSd.show();
                } else {
                    typeSd.show();
                }
            }
        });
        // Each of the three fuel fields has a watcher that fills the other fields. Writing a value
        // with setText fires that field's own watcher in turn. The chain stops only because each
        // method returns early once the computed value already matches the formatted current text.
        et_oil_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                    getPriceOrMoney();
            }
        });

        et_oilPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getMoneyOrNum();
            }
        });

        et_oil_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPriceOrNum();
            }
        });

    }

    /**
     * Runs after the litres field changes. If a unit price is present, it recomputes the amount as
     * litres times price. If the price is empty but an amount is present, it derives the price as
     * amount divided by litres. Example: litres 10 and price 7.5 give 75.0, which is formatted
     * with CommonUtils.formattingNum1 and written to the amount field unless the field already
     * shows that formatted value.
     */
    private void getPriceOrMoney() {
        String oilLitres = et_oil_num.getText().toString();
        String oilPrice = et_oilPrice.getText().toString();
        String oilMoney = et_oil_money.getText().toString();
        Log.e("xxx",oilLitres+"---");
        // A lone "." appears while the user starts typing a decimal, and Double.parseDouble throws
        // on it, so the method waits for more input. An empty litres field also ends here and
        // leaves the other fields untouched.
        if(TextUtils.isEmpty(oilLitres) || ".".equals(oilLitres) || ".".equals(oilPrice) || ".".equals(oilMoney)){
            return;
        }

        if(TextUtils.isEmpty(oilLitres) || TextUtils.isEmpty(oilPrice)){

        }else{
            double data  = Double.parseDouble(oilLitres) * Double.parseDouble(oilPrice);
            String s = data+"";
            // A zero product, for example from litres of 0, clears the amount instead of writing
            // 0.0.
            if(s.equals("0.0")){
                et_oil_money.setText("");
                return;
            }
            // Writing the amount fires getPriceOrNum. This equality check keeps the watchers from
            // rewriting each other repeatedly.
            if(CommonUtils.formattingNum1(s).equals(CommonUtils.formattingNum1(oilMoney))){
                return;
            }
            et_oil_money.setText(CommonUtils.formattingNum1(s));
            et_oil_money.setSelection(et_oil_money.getText().length());
        }

        // Reached with a result only when the price is empty, because a present price was handled
        // above. The price then becomes amount / litres; for example, amount 300 and litres 40
        // give 7.5.
        if(!TextUtils.isEmpty(oilLitres)&& TextUtils.isEmpty(oilPrice)){
            if(! TextUtils.isEmpty(oilMoney)){
                double dou_oilMoney = Double.parseDouble(oilMoney);
                double dou_oilLitres =Double.parseDouble(oilLitres);
                // Guards the division, since litres of 0 would give Infinity or NaN; in that case
                // nothing is written.
                if(isZero(dou_oilLitres+"")){
                    return;
                }
                double data = dou_oilMoney / dou_oilLitres;
                String s = data+"";
                if(s.equals("0.0")){
                    et_oilPrice.setText("");
                    return;
                }
                if(CommonUtils.formattingNum1(s).equals(CommonUtils.formattingNum1(oilPrice))){
                    return;
                }
                et_oilPrice.setText(CommonUtils.formattingNum1(s));
                et_oilPrice.setSelection(et_oilPrice.getText().length());


            }
        }


    }

    /**
     * Runs after the unit price changes. If litres are present, it recomputes the amount as litres
     * times price. If litres are empty but an amount is present, it fills litres as amount divided
     * by price; for example, amount 150 and price 7.5 give 20.0 before formatting.
     */
    private void getMoneyOrNum() {
        String oilLitres = et_oil_num.getText().toString();
        String oilPrice = et_oilPrice.getText().toString();
        String oilMoney = et_oil_money.getText().toString();
        // The early exit here is on an empty price. Clearing the price therefore never clears or
        // recomputes the other two fields.
        if(TextUtils.isEmpty(oilPrice) || ".".equals(oilLitres) || ".".equals(oilPrice) || ".".equals(oilMoney)){
            return;
        }

        if(TextUtils.isEmpty(oilLitres) || TextUtils.isEmpty(oilPrice)){

        }else{
            double data  = Double.parseDouble(oilLitres) * Double.parseDouble(oilPrice);
            String s = data+"";
            if(s.equals("0.0")){
                et_oil_money.setText("");
                return;
            }
            if(CommonUtils.formattingNum1(s).equals(CommonUtils.formattingNum1(oilMoney))){
                return;
            }
            et_oil_money.setText(CommonUtils.formattingNum1(s));
            et_oil_money.setSelection(et_oil_money.getText().length());
        }

        // Runs only when litres are empty. When both litres and price are present, the branch
        // above has already set the amount.
        if(TextUtils.isEmpty(oilLitres)&& !TextUtils.isEmpty(oilPrice)){
            if(! TextUtils.isEmpty(oilMoney)){
                double dou_oilMoney = Double.parseDouble(oilMoney);
                double dou_oilPrice =Double.parseDouble(oilPrice);
                // A zero price would make the division meaningless, so the litres field is left as
                // typed.
                if(isZero(dou_oilPrice+"")){
                    return;
                }
                double data = dou_oilMoney / dou_oilPrice;
                String s = data+"";
                if(s.equals("0.0")){
                    et_oil_num.setText("");
                    return;
                }
                if(CommonUtils.formattingNum1(s).equals(CommonUtils.formattingNum1(oilLitres))){
                    return;
                }
                et_oil_num.setText(CommonUtils.formattingNum1(s));
                et_oil_num.setSelection(et_oil_num.getText().length());

            }
        }
    }

    /**
     * Runs after the amount changes and treats the amount as the fixed value. If litres and price
     * are both present and non-zero, it recomputes the price as amount / litres. Otherwise it
     * fills whichever of litres or price is missing or zero from the other. Example: amount 75
     * with litres 10 and price 7 rewrites the price to the formatted 7.5, so the amount wins when
     * all three are filled.
     */
    private void getPriceOrNum() {
        String oilLitres = et_oil_num.getText().toString();
        String oilPrice = et_oilPrice.getText().toString();
        String oilMoney = et_oil_money.getText().toString();
        Log.e("xxx","num-->"+oilLitres+"price-->"+oilPrice+"money-->"+oilMoney);
        // An empty amount, or a lone "." in any field, stops the method here before any parsing.
        if(TextUtils.isEmpty(oilMoney) || ".".equals(oilLitres) || ".".equals(oilPrice) || ".".equals(oilMoney)){
            return;
        }

        // isZero parses its argument. The empty check before each isZero call is what keeps an
        // empty field from reaching Double.parseDouble.
        if(TextUtils.isEmpty(oilLitres) || isZero(oilLitres)||TextUtils.isEmpty(oilPrice) || isZero(oilPrice)||TextUtils.isEmpty(oilMoney)){

        }else{
            double dou_oilLitres = Double.parseDouble(oilLitres);
            double dou_oilMoney =Double.parseDouble(oilMoney);
            if(isZero(dou_oilLitres+"")){
                return;
            }
            double data1 = dou_oilMoney/dou_oilLitres ;

            String s1 = data1+"";
            if(s1.equals("0.0")){
                et_oilPrice.setText("");
                return;
            }
            if(CommonUtils.formattingNum1(s1).equals(CommonUtils.formattingNum1(oilPrice))){
                return;
            }
            et_oilPrice.setText(CommonUtils.formattingNum1(s1));
            et_oilPrice.setSelection(et_oilPrice.getText().length());
        }


        /**
         * 升数没有，单价金额不为空
         */
        if((TextUtils.isEmpty(oilLitres) || isZero(oilLitres)) && !TextUtils.isEmpty(oilPrice)&& !TextUtils.isEmpty(oilMoney)){
            // Here litres are empty or zero while price and amount are set, so litres become
            // amount / price; for example, amount 90 and price 7.5 give 12.0.
            double dou_oilPrice = Double.parseDouble(oilPrice);
            double dou_oilMoney =Double.parseDouble(oilMoney);
            if(isZero(dou_oilPrice+"")){
                return;
            }
            double data1 = dou_oilMoney/dou_oilPrice;

            String s1 = data1+"";
            if(s1.equals("0.0")){
                et_oil_num.setText("");
                return;
            }
            if(CommonUtils.formattingNum1(s1).equals(CommonUtils.formattingNum1(oilLitres))){
                return;
            }
            et_oil_num.setText(CommonUtils.formattingNum1(s1));
            et_oil_num.setSelection(et_oil_num.getText().length());
        }

        // The mirror case: the price is empty or zero while litres and amount are present, so the
        // price becomes amount / litres.
        if(!TextUtils.isEmpty(oilLitres)&& (TextUtils.isEmpty(oilPrice) || isZero(oilPrice)) && !TextUtils.isEmpty(oilMoney)){
            double dou_oilLitres = Double.parseDouble(oilLitres);
            double dou_oilMoney =Double.parseDouble(oilMoney);
            if(isZero(dou_oilLitres+"")){
                return;
            }
            double data = dou_oilMoney / dou_oilLitres;
            String s = data+"";
            if(s.equals("0.0")){
                et_oilPrice.setText("");
                return;
            }
            if(CommonUtils.formattingNum1(s).equals(CommonUtils.formattingNum1(oilPrice))){
                return;
            }
            et_oilPrice.setText(CommonUtils.formattingNum1(s));
            et_oilPrice.setSelection(et_oilPrice.getText().length());
        }

    }

    /**
     * Parses the string and compares it with 0, so "0", "0.0" and "-0" all count as zero. A
     * non-numeric string throws NumberFormatException, which is why callers rule out empty text
     * and "." first.
     */
    private boolean isZero(String s) {
        double parseDouble = Double.parseDouble(s);
        if(parseDouble==0||parseDouble==0.0 ||parseDouble ==0.00){
            return true;
        }
        return false;
    }

    @Override
    protected void fillData() {

        // Runs before the fields are filled, so in read-only mode the loaded values still display
        // but cannot be edited.
        checkPermission();
        source = getIntent().getExtras().getString("source");
        action = getIntent().getExtras().getString("action");
        carId = getIntent().getExtras().getString("carId");
        carNum = getIntent().getExtras().getString("carNum");
        date = getIntent().getExtras().getString("date");
        // The passed-in date is the default. In edit mode the record's workDate replaces it below.
        tv_date.setText(date);

        if(!TextUtils.isEmpty(carNum)){
            tv_car_num.setText(carNum);
        }

        if("up".equals(action)) {
            bt_delete.setVisibility(View.VISIBLE);

            workId =getIntent().getExtras().getString("workId");
            workDate =getIntent().getExtras().getString("workDate");
            mileage =getIntent().getExtras().getString("mileage");  //收工公里数
            startMileage =getIntent().getExtras().getString("startMileage"); //开工公里数
            kilometers =getIntent().getExtras().getString("kilometers"); //总公里
            oilLitres =getIntent().getExtras().getString("oilLitres");
            oilMoney =getIntent().getExtras().getString("oilMoney");
            payway =getIntent().getExtras().getString("payway");
            remark =getIntent().getExtras().getString("remark");
            oilPrice = getIntent().getExtras().getString("oilPrice");
            roadToll = getIntent().getExtras().getString("roadToll");
            park =getIntent().getExtras().getString("park");


            tv_date.setText(workDate);
            // If the toll is missing, or CommonUtils.formatTosepara renders it as "0", the field
            // is left empty instead of showing a zero. doSubmit strips commas from this field
            // before sending.
            if(TextUtils.isEmpty(roadToll)||CommonUtils.formatTosepara(Double.parseDouble(roadToll)).equals("0")){
                et_road.setText("");
            }else {
                et_road.setText(""+CommonUtils.formatTosepara(Double.parseDouble(roadToll)));
            }
            if(TextUtils.isEmpty(park)||CommonUtils.formatTosepara(Double.parseDouble(park)).equals("0")){
                et_park.setText("");
            }else {
                et_park.setText(""+CommonUtils.formatTosepara(Double.parseDouble(park)));
            }


            if(!TextUtils.isEmpty(startMileage)) {
                // Mileages are shown as whole numbers because the cast truncates; "12345.8"
                // appears as 12345. countGov and doSubmit parse these fields with
                // Integer.parseInt, which would reject a decimal.
                int intMil = (int) Double.parseDouble(startMileage);
                et_start_mileage.setText(""+intMil );
            }

            if(!TextUtils.isEmpty(mileage)) {
                int intMil = (int) Double.parseDouble(mileage);
                et_end_mileage.setText(""+intMil );
            }

            if(!TextUtils.isEmpty(kilometers)) {
                int intMil = (int) Double.parseDouble(kilometers);
                et_kilometers.setText(""+intMil);
            }



            // Filling the fuel fields one after another fires their watchers, so the derivation
            // methods run here as well. When the loaded values already agree, the equality checks
            // make those methods return without changes.
            if(!TextUtils.isEmpty(oilLitres)) {

                et_oil_num.setText(CommonUtils.formattingNum1(oilLitres));
            }else{
                et_oil_num.setText("");
            }
            if(!TextUtils.isEmpty(oilPrice)){
               et_oilPrice.setText(CommonUtils.formattingNum1(oilPrice));
            }else{
                et_oilPrice.setText("");
            }

            if(!TextUtils.isEmpty(oilMoney)){
                et_oil_money.setText(CommonUtils.formattingNum1(oilMoney));
            }else {
                et_oil_money.setText("");
            }
            // A payway of "1" shows the fuel-card label and any other non-empty value shows cash.
            // An empty payway leaves the label as the layout set it.
            if(!TextUtils.isEmpty(payway)) {
                if("1".equals(payway)){
                    tv_payway.setText("油卡");
                }else{
                    tv_payway.setText("现金");
                }
            }


            et_remark.setText(remark);
        }else{
            // For a new entry, the extra named "mileage" becomes this entry's start mileage, again
            // truncated to a whole number.
            startMileage = getIntent().getExtras().getString("mileage");
            if(!TextUtils.isEmpty(startMileage)) {
                int intMil = (int) Double.parseDouble(startMileage);
                et_start_mileage.setText(""+intMil );
            }

        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_submit:
               //保存
                doSubmit();
                break;
            case R.id.tv_date:
                pickDate(tv_date.getText().toString());
                break;
            case R.id.bt_delete:

                // The confirmation dialog is created once and reused. Deletion happens only
                // through onConfirm; cancelling only closes the dialog.
                if (deleteWorkHD == null) {
                    deleteWorkHD = new HintDialog(this, "确定要删除吗？");
                    deleteWorkHD.setListener(new HintDialog.HintDialogListener() {

                        @Override
                        public void onConfirm(HintDialog hintDialog) {
                            deleteWorkHD.dismiss();
                            deleteCarWorkInfo();

                        }

                        @Override
                        public void onCancel(HintDialog hintDialog) {
                            deleteWorkHD.dismiss();
                        }
                    });
                    deleteWorkHD.show();
                } else {
                    deleteWorkHD.show();
                }

                break;
        }
    }

    /**
     * 日期选择控件
     */
    private void pickDate(String date) {
        // The dialog is built once with the date shown at the first tap, and later calls reuse it,
        // so the date argument only affects the first call. onClear empties tv_date, and doSubmit
        // then rejects the form until a date is chosen.
        if (dateDailog == null) {
            dateDailog = new DateDailog(this, date, true, true);
            dateDailog.setListener(new DateDailog.DateDailogListener() {

                @Override
                public void onConfirm(String selectedDate) {
                    dateDailog.dismiss();
                    tv_date.setText(selectedDate);
                }


                @Override
                public void onClear() {
                    dateDailog.dismiss();
                    tv_date.setText("");
                }
            });
        }
        dateDailog.show();
    }

    /**
     * Validates the form in a fixed order: date, at least one value, mileage order, then the
     * litres/amount pairing. It stops at the first failure with a toast. When all checks pass, it
     * posts every field to save_car_work_info.
     */
    private void doSubmit() {
        workDate = tv_date.getText().toString();
        if(TextUtils.isEmpty(workDate)){
            MyToastUtil.showToast(this,"请选择日期");
            return;
        }
        mileage = et_end_mileage.getText().toString(); //收工公里
        startMileage = et_start_mileage.getText().toString(); //开工公里
        kilometers = et_kilometers.getText().toString();
        oilLitres = et_oil_num.getText().toString();
        oilMoney = et_oil_money.getText().toString();
        remark = et_remark.getText().toString();
        oilPrice = et_oilPrice.getText().toString();
        // Commas are stripped so that a value shown with grouping commas, such as 1,200, is sent
        // as 1200.
        roadToll = et_road.getText().toString().replaceAll(",","");
        park = et_park.getText().toString().replaceAll(",","");


        // At least one of these seven fields must be filled. A price, a remark or a payment method
        // on its own does not count.
        if(TextUtils.isEmpty(roadToll) && TextUtils.isEmpty(park)  && TextUtils.isEmpty(mileage) && TextUtils.isEmpty(startMileage) &&  TextUtils.isEmpty(kilometers) && TextUtils.isEmpty(oilLitres) && TextUtils.isEmpty(oilMoney) ){
            MyToastUtil.showToast(this,"至少填写一项");
            return;
        }
        // 开工公里 不为空  收工公里数要必须大于开工公里数

        if(! TextUtils.isEmpty(mileage) && !TextUtils.isEmpty(startMileage) ){
            // Both mileages must be whole numbers for Integer.parseInt. Equal start and end values
            // pass the check; only an end below the start is rejected.
            int intStartHour = Integer.parseInt(startMileage);
            int intEndHour = Integer.parseInt(mileage);
            if(intEndHour <intStartHour){
                MyToastUtil.showToast(this,"收工公里数必须大于开工公里数");
                return;
            }
        }


        //保存
        RequestParams requestParams = new RequestParams(AppRequestUrl.save_car_work_info);
        requestParams.addBodyParameter("crewId", currentCrewId);
        requestParams.addBodyParameter("userId", currentUserId);
        requestParams.addBodyParameter("carId", carId);
        requestParams.addBodyParameter("workId", workId);


        // 计算加油单价===============================================
        if(TextUtils.isEmpty(oilLitres) && TextUtils.isEmpty(oilMoney)){ //升数和金额都为空情况

        }else {
            // Litres and amount must be both empty or both filled. A single one of them stops the
            // submit here.
            if (TextUtils.isEmpty(oilMoney) || TextUtils.isEmpty(oilLitres)) { //升数和金额必须同时为空或者同时不为空
                MyToastUtil.showToast(this, "加油升数和加油金额，必须同时为空或者同时不为空");
                return;
            }
            /**
             * 升数和金额都有时
             */else {
                // The price is replaced only when formatTosepara renders both the amount and the
                // litres as "0". It becomes the typed price if litres equal zero; otherwise it
                // becomes amount / litres formatted with formattingNum1, blanked if that gives
                // "0.0". In every other case the text of the price field is sent unchanged.
                if(CommonUtils.formatTosepara(Double.parseDouble(oilMoney)).equals("0") && CommonUtils.formatTosepara(Double.parseDouble(oilLitres)).equals("0")){
                    if(Double.parseDouble(oilLitres) == 0||Double.parseDouble(oilLitres) == 0.0||Double.parseDouble(oilLitres) == 0.00){ //升数为0时取输入的单价
                        oilPrice = et_oilPrice.getText().toString();
                    }else {
                        oilPrice = CommonUtils.formattingNum1((Double.parseDouble(oilMoney) / Double.parseDouble(oilLitres)) + "");
                        if(oilPrice.equals("0.0")){
                            oilPrice="";
                        }

                    }
                }



            }
        }

        Log.e("xxx",oilLitres+"---"+oilPrice+"---"+oilMoney);

        requestParams.addBodyParameter("workDate", workDate);
        requestParams.addBodyParameter("mileage", mileage);
        requestParams.addBodyParameter("startMileage", startMileage);
        requestParams.addBodyParameter("kilometers", kilometers);
        requestParams.addBodyParameter("oilLitres", oilLitres);
        requestParams.addBodyParameter("oilMoney", oilMoney);
        requestParams.addBodyParameter("oilPrice", oilPrice);
        requestParams.addBodyParameter("roadToll", roadToll);
        requestParams.addBodyParameter("park", park);
        // Submit is disabled before the request and re-enabled in onFinished, so a second tap
        // cannot post again while the request runs.
        bt_submit.setClickable(false);
        this.showLoading(this);
        // Only the fuel-card label maps to "1". Cash, or a label the user never changed, is sent
        // as "2".
        if("油卡".equals(tv_payway.getText().toString())){
            requestParams.addBodyParameter("payway", "1");
        }else{
            requestParams.addBodyParameter("payway", "2");
        }


        requestParams.addBodyParameter("remark", remark);
        Log.e("xxx", requestParams.toString());
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "保存费用信息----" + result);
                // The reply is parsed as a BaseBean with an untyped payload; only its success flag
                // and message are read.
                BaseBean baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                // A successful save posts five refresh events for EventBus subscribers and then
                // closes the form. A failed save with a parsed reply shows the server's message
                // and keeps the form open.
                if (baseBean != null && baseBean.success) {


                    VehicleInfoEvent vehicleInfoEvent = new VehicleInfoEvent();
                    EventBus.getDefault().post(vehicleInfoEvent);
                    TotalVehicleDetailEvent totalVehicleDetailEvent = new TotalVehicleDetailEvent();
                    EventBus.getDefault().post(totalVehicleDetailEvent);

                    OilListEvent oilListEvent = new OilListEvent();
                    EventBus.getDefault().post(oilListEvent);
                    VehicleManageEvent vehicleManageEvent = new VehicleManageEvent();
                    EventBus.getDefault().post(vehicleManageEvent);
                    VehicleOilEvent vehicleOilEvent = new VehicleOilEvent();
                    EventBus.getDefault().post(vehicleOilEvent);
                    MyToastUtil.showToast(AddOilAct.this, "保存成功");
                    finish();
                } else if (baseBean != null) {
                    MyToastUtil.showToast(AddOilAct.this, baseBean.message);
                }
            }

            @Override
            public void onFinished() {
                // Runs after the request ends, hiding the loading indicator and re-enabling
                // submit.
                BaseAcitvity.hideLoading();
                bt_submit.setClickable(true);
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });

    }



    private void checkPermission() {
        // A missing preference counts as read-only. That hides the operation buttons and makes the
        // date, mileage, litres, amount and remark inputs non-editable.
        readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);
        if (readonly) {
            ll_operation_btn.setVisibility(View.GONE);
            tv_date.setClickable(false);
            et_kilometers.setFocusable(false);
            tv_car_num.setClickable(false);
            et_start_mileage.setFocusable(false);
            et_end_mileage.setFocusable(false);
            et_oil_num.setFocusable(false);
            et_oil_money.setFocusable(false);
            et_remark.setFocusable(false);
        }
    }

    /**
     * Derives total kilometres as end minus start; for example, start 1200 and end 1350 give 150.
     * If either mileage is empty, the total is cleared. An end below the start yields a negative
     * total, which doSubmit rejects.
     */
    private void countGov() {
        String stringStartMileage = et_start_mileage.getText().toString();
        String stringEndMileage = et_end_mileage.getText().toString();
        if(TextUtils.isEmpty(stringStartMileage) ||TextUtils.isEmpty(stringEndMileage)){
            et_kilometers.setText("");
        }else{
            int intStartMileage = Integer.parseInt(stringStartMileage);
            int intEndMileage = Integer.parseInt(stringEndMileage);
            int kilometer = intEndMileage - intStartMileage;
            et_kilometers.setText(""+kilometer);
        }
    }



    /**
     * 删除车辆工作信息
     */
    private void deleteCarWorkInfo() {
        // Sends the same crew, user, car and record ids that doSubmit uses, so the record loaded
        // in fillData is the one deleted.
        RequestParams requestParams = new RequestParams(AppRequestUrl.delete_car_work_info);
        requestParams.addBodyParameter("crewId", currentCrewId);
        requestParams.addBodyParameter("userId", currentUserId);
        requestParams.addBodyParameter("carId", carId);
        requestParams.addBodyParameter("workId", workId);
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {

                BaseBean baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                // On success this posts the same five refresh events as a save and closes the
                // screen. A parsed failure shows the server's message.
                if (baseBean != null && baseBean.success) {

                    VehicleInfoEvent vehicleInfoEvent = new VehicleInfoEvent();
                    EventBus.getDefault().post(vehicleInfoEvent);
                    TotalVehicleDetailEvent totalVehicleDetailEvent = new TotalVehicleDetailEvent();
                    EventBus.getDefault().post(totalVehicleDetailEvent);
                    OilListEvent oilListEvent = new OilListEvent();
                    EventBus.getDefault().post(oilListEvent);
                    VehicleManageEvent vehicleManageEvent = new VehicleManageEvent();
                    EventBus.getDefault().post(vehicleManageEvent);
                    VehicleOilEvent vehicleOilEvent = new VehicleOilEvent();
                    EventBus.getDefault().post(vehicleOilEvent);
                    MyToastUtil.showToast(AddOilAct.this, "删除成功");
                    finish();
                } else if (baseBean != null) {
                    MyToastUtil.showToast(AddOilAct.this, baseBean.message);

                }

            }

            @Override
            public void onFinished() {


            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });

    }
}
