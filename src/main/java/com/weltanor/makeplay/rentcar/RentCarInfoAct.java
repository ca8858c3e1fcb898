/*
 * Shows the cars chosen on the previous screen for confirmation and submits the rental order.
 * fillData must run first: it decodes the "json" extra into region groups for the expandable list,
 * computes the pre-tax and taxed totals, and builds the carInfos payload. doSubmit then checks the
 * contact fields and posts that payload with both totals. On success it shows a dialog; otherwise
 * it shows a toast with the server's message.
 */
package com.weltanor.makeplay.rentcar;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.rentcar.bean.RentCarBean;
import com.weltanor.makeplay.rentcar.bean.RentCarBean.CarInfoListBean;
import com.weltanor.makeplay.rentcar.bean.RentCarDetailBean;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.community.CustomExpandableListView;
import com.weltanor.makeplay.view.RentCarDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/*
 * 功能:租车信息确认
 * */
public class RentCarInfoAct extends BaseAcitvity {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private EditText et_phone;
    private EditText et_scheduleDate;
    private EditText et_remark;
    private CustomExpandableListView elv_rentCar;
    private TextView tv_money;
    private TextView tv_moneyTax;
    private Button bt_submit;
    /**
     * Pre-tax total in whole units, set in fillData and sent as the money parameter.
     */
    private int money;
    /**
     * Total with tax, money × 1.06 as a float, sent as moneyTax.
     */
    private float moneyTax;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_rent_car_info);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("信息确认");
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_scheduleDate = (EditText) findViewById(R.id.et_scheduleDate);
        et_remark = (EditText) findViewById(R.id.et_remark);
        elv_rentCar = (CustomExpandableListView) findViewById(R.id.elv_rentCar);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_moneyTax = (TextView) findViewById(R.id.tv_moneyTax);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        elv_rentCar.setGroupIndicator(null);
        // Consuming group clicks stops the user from collapsing the groups that fillData expands.
        elv_rentCar.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit();
            }
        });
    }

    /**
     * Phone and schedule date are required; the remark may be empty. A network error does nothing
     * visible.
     */
    private void doSubmit() {
        String phone = et_phone.getText().toString();
        String scheduleDate = et_scheduleDate.getText().toString();
        String remark = et_remark.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            MyToastUtil.showToast(this, "手机号码不能为空！");
            return;
        }
        if (TextUtils.isEmpty(scheduleDate)) {
            MyToastUtil.showToast(this, "档期不能为空！");
            return;
        }
        // Only carId, amount and dayCount per car are sent. Region and price are not; the price
        // reaches the server only through the totals.
        String carInfo = new Gson().toJson(carInfos);
        Log.e("xxx","carInfo---"+carInfo);
        RequestParams params = new RequestParams(AppRequestUrl.SAVE_CAR_HIRE_Info);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("scheduleDate", scheduleDate);
        params.addBodyParameter("remark", remark);
        params.addBodyParameter("carInfo", carInfo);
        params.addBodyParameter("money", "" + money);
        params.addBodyParameter("moneyTax", "" + moneyTax);
        Log.e("xxx", "保存租车---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>() {
                }.getType());
                if (baseBean.success) {
                    RentCarDialog rentCarDialog = new RentCarDialog(RentCarInfoAct.this);
                    rentCarDialog.show();
                } else {
                    MyToastUtil.showToast(RentCarInfoAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void fillData() {
        Intent intent = getIntent();
        String json = intent.getStringExtra("json");
        // The extra comes from RentCarAct.nextStep, which has already rejected empty quantities
        // and days, so the parseInt calls below never receive empty text.
        RentCarDetailBean rentCarDetailBean = new Gson().fromJson(json, RentCarDetailBean.class);
        MyExpandableAdapter myExpandableAdapter = new MyExpandableAdapter(this, rentCarDetailBean.carBeans);
        elv_rentCar.setAdapter(myExpandableAdapter);
        // Expands every region group so all cars are visible at once.
        for (int i = 0; i < rentCarDetailBean.carBeans.size(); i++) {
            elv_rentCar.expandGroup(i);
        }
        money = 0;
        for (RentCarBean carBean : rentCarDetailBean.carBeans) {
            for (CarInfoListBean carInfoListBean : carBean.carInfoList) {
                // For example, amount "2", dayCount "3" and price 100 add 600 to money.
                money += Integer.parseInt(carInfoListBean.amount) * Integer.parseInt(carInfoListBean.dayCount) * carInfoListBean.price;
                CarInfo carInfo = new CarInfo();
                carInfo.carId = carInfoListBean.carId;
                carInfo.amount = carInfoListBean.amount;
                carInfo.dayCount = carInfoListBean.dayCount;
                carInfos.add(carInfo);
            }
        }
        moneyTax = 0;
        // For example, money 600 gives 636.0. The cast to float can round larger totals.
        moneyTax = (float) (money * 1.06);

        // ".00" is appended to the integer total, while the taxed total uses the float's own
        // formatting, such as 636.0.
        tv_money.setText("总费用 ： " + money + ".00 (不含税)");
        tv_moneyTax.setText("总费用 ： " + moneyTax + "(含税)");

    }


    /**
     * Per-car payload that Gson serializes into the carInfo request parameter.
     */
    class CarInfo {
        public String amount;
        public String carId;
        public String dayCount;
    }

    /**
     * Filled by fillData and read by doSubmit. Field initializers run at construction, so the list
     * exists before either is called.
     */
    private List<CarInfo> carInfos = new ArrayList<>();

    /**
     * Regions are the groups and their selected cars are the children. Views are inflated fresh on
     * every call.
     */
    static class MyExpandableAdapter extends BaseExpandableListAdapter {
        private Context context;
        private List<RentCarBean> rentCarBeans;

        public MyExpandableAdapter(Context context, List<RentCarBean> rentCarBeans) {
            this.context = context;
            this.rentCarBeans = rentCarBeans;
        }

        @Override
        public int getGroupCount() {
            return rentCarBeans.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return rentCarBeans.get(groupPosition).carInfoList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return rentCarBeans.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return rentCarBeans.get(groupPosition).carInfoList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds reports false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.layout_rentcar_group_item, null);
            TextView tv_location = (TextView) inflate.findViewById(R.id.tv_location);
            tv_location.setText(rentCarBeans.get(groupPosition).region);
            Log.e("xxx", "父----" + rentCarBeans.get(groupPosition).region);
            return inflate;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.layout_rentcar_child_item, null);
            TextView tv_type = (TextView) inflate.findViewById(R.id.tv_type);
            TextView tv_price = (TextView) inflate.findViewById(R.id.tv_price);
            TextView tv_num = (TextView) inflate.findViewById(R.id.tv_num);
            TextView tv_days = (TextView) inflate.findViewById(R.id.tv_days);
            CarInfoListBean list = rentCarBeans.get(groupPosition).carInfoList.get(childPosition);
            Log.e("xxx", "子----" + list.type + list.price);
            tv_type.setText(list.brands + " " + list.type);
            tv_price.setText("￥ " + list.price);
            // An empty quantity or day count is shown as 0.
            if (TextUtils.isEmpty(list.amount)) {
                tv_num.setText("数量 :  0");
            } else {
                tv_num.setText("数量 : " + list.amount);
            }
            if (TextUtils.isEmpty(list.dayCount)) {
                tv_days.setText("天数 :  0");
            } else {
                tv_days.setText("天数 : " + list.dayCount);
            }
            return inflate;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are display-only; children can't be selected.
            return false;
        }
    }
}
