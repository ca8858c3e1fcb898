/*
 * Lets the user pick rental cars for a region, set quantity and days for each, and see a running
 * total. The region comes from a location lookup or an EventBus event. Each region's list is
 * fetched once by getData and kept in rentCarBeans, so switching back to a region reuses the same
 * beans. MyAdapter writes checkbox and text edits back into the shown beans and posts a
 * RentCarEventBean, which makes onEventMainThread recompute the total from map. nextStep and
 * showPop both turn the selected cars, grouped by region, into JSON for the next screen or a
 * popup.
 */
package com.weltanor.makeplay.rentcar;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.rentcar.bean.RentCarBean;
import com.weltanor.makeplay.rentcar.bean.RentCarBean.CarInfoListBean;
import com.weltanor.makeplay.rentcar.bean.RentCarDetailBean;
import com.weltanor.makeplay.rentcar.bean.RentCarEventBean;
import com.weltanor.makeplay.utils.GetMyLocation;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.PopWindowsRentCar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/*
 * 功能:租车
 * */
public class RentCarAct extends BaseAcitvity {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_action;
    private ListView lv_rentCar;
    private TextView tv_totalCost;
    private Button bt_next;
    /**
     * Current region. Each list request sends it, and it is compared against the region tag of
     * cached entries.
     */
    private String region = "北京";
    /**
     * List bound to the ListView right now; adapter callbacks index into it by row position.
     */
    private List<CarInfoListBean> carInfoList;
    /**
     * Selection flags keyed by car bean, the only input to the total cost. Cached beans are reused
     * when the user switches region, so entries from every region visited stay here and all count
     * toward the total.
     */
    private Map<CarInfoListBean, Boolean> map = new HashMap<>();
    /**
     * Cache holding one fetched list per region, appended on each successful fetch. nextStep and
     * showPop read the isSelect flags from here.
     */
    private List<RentCarBean> rentCarBeans = new ArrayList<>();
    private int loadNum = 0;

    //加载页面
    private LinearLayout ll_loading;
    //内容
    private LinearLayout ll_content;
    //加载失败
    private LinearLayout ll_reload;
    //重新加载
    private TextView tv_reload;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_rent_car);
        GetMyLocation getMyLocation=new GetMyLocation(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择车辆");
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("所在地: " + region + ">");
        // An empty result falls back to the default region without fetching. A new region reuses
        // its cached list if one exists and fetches only otherwise. The same region only refreshes
        // the label.
        getMyLocation.setListener(new GetMyLocation.GetMyLocationListener() {
            @Override
            public void getMyLoction(String msg) {
            if (!TextUtils.isEmpty(msg)){
                tv_action.setText("所在地: " + msg + ">");
                if (!msg.equals(region)) {
                    region =msg;
                    for (RentCarBean rentCarBean : rentCarBeans) {
                        if (msg.equals(rentCarBean.region)) {
                            carInfoList = rentCarBean.carInfoList;
                            lv_rentCar.setAdapter(new MyAdapter(RentCarAct.this, carInfoList));
                            // Returning on a cache hit skips the fetch below.
                            return;
                        }
                    }
                    getData();
                }
            }
            else {
                region ="北京";
                tv_action.setText("所在地: " + region + ">");
            }
            }
        });
        lv_rentCar = (ListView) findViewById(R.id.lv_rentCar);
        tv_totalCost = (TextView) findViewById(R.id.tv_totalCost);
        bt_next = (Button) findViewById(R.id.bt_next);
        // State 0 shows the loading panel until the first fetch succeeds (content) or fails
        // (reload panel).
        setShowPageLaoyout(0);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RentCarAct.this, RentCarLocationAct.class);
                startActivity(intent);

            }
        });
        tv_totalCost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });

    }

    /**
     * Builds a copy of the cache that keeps only selected cars and drops regions with none
     * selected. It stops with a toast if nothing is selected or any selected car has empty
     * quantity or days. Otherwise it passes the JSON as the "json" extra, the key RentCarInfoAct
     * reads.
     */
    private void nextStep() {
        RentCarDetailBean rentCarDetailBean = new RentCarDetailBean();
        // This local list shadows the cache field; the loop below reads the field through
        // this.rentCarBeans.
        List<RentCarBean> rentCarBeans = new ArrayList<>();
        Log.e("xxx", "xxx" + rentCarBeans.size());
        for (RentCarBean rentCarBean : this.rentCarBeans) {

            List<CarInfoListBean> carInfoList1 = new ArrayList<>();
            for (CarInfoListBean carInfoList1Bean : rentCarBean.carInfoList) {
                if (carInfoList1Bean.isSelect) {
                    carInfoList1.add(carInfoList1Bean);
                }
            }
            if (carInfoList1.size() > 0) {
                RentCarBean rentCarBean1 = new RentCarBean();
                rentCarBean1.region = rentCarBean.region;
                rentCarBean1.carInfoList = carInfoList1;
                rentCarBeans.add(rentCarBean1);
            }
        }
        if (rentCarBeans.size() == 0) {
            MyToastUtil.showToast(this, "请选择车辆！");
            return;
        }
        for (RentCarBean rentCarBean : rentCarBeans) {
            for (CarInfoListBean carInfoListBean : rentCarBean.carInfoList) {
                // Empty text is what the adapter stores when a field is cleared. The toast names
                // the region, brand and type of the first such car found.
                if (TextUtils.isEmpty(carInfoListBean.amount) || TextUtils.isEmpty(carInfoListBean.dayCount)) {
                    MyToastUtil.showToast(this, rentCarBean.region + "的" + carInfoListBean.brands + carInfoListBean.type + "数量或天数不能为空！");
                    return;
                }

            }
        }
        rentCarDetailBean.carBeans = rentCarBeans;
        String json = new Gson().toJson(rentCarDetailBean);
        Log.e("xxx", json);
        Intent intent = new Intent(RentCarAct.this, RentCarInfoAct.class);
        intent.putExtra("json", json);
        startActivity(intent);
    }

    /**
     * Uses the same filtering as nextStep but does no validation, so the popup can receive an
     * empty carBeans list or empty quantities.
     */
    private void showPop() {
        RentCarDetailBean rentCarDetailBean = new RentCarDetailBean();
        List<RentCarBean> rentCarBeans = new ArrayList<>();
        Log.e("xxx", "xxx" + rentCarBeans.size());
        for (RentCarBean rentCarBean : this.rentCarBeans) {

            List<CarInfoListBean> carInfoList1 = new ArrayList<>();
            for (CarInfoListBean carInfoList1Bean : rentCarBean.carInfoList) {
                if (carInfoList1Bean.isSelect) {
                    carInfoList1.add(carInfoList1Bean);
                }
            }
            if (carInfoList1.size() > 0) {
                RentCarBean rentCarBean1 = new RentCarBean();
                rentCarBean1.region = rentCarBean.region;
                rentCarBean1.carInfoList = carInfoList1;
                rentCarBeans.add(rentCarBean1);
            }
        }
        rentCarDetailBean.carBeans = rentCarBeans;
        String json = new Gson().toJson(rentCarDetailBean);
        Log.e("xxx", json);
        PopWindowsRentCar.showDialog(this, getWindowManager(), json);
    }

    @Override
    protected void fillData() {
        getData();
    }

    private void getData() {
        String url = AppRequestUrl.OBTAIN_CAR_INFO_LIST;
        RequestParams params = new RequestParams(url);
        // Captured so that a response arriving after the user has switched region is still tagged
        // and cached under the region it was requested for.
        final String requestRegion = region;
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("region", region);
        //请求数据
        HttpHelper.requestByPost(params, new MyhttpCallback() {


            @Override
            public void myonSuccess(String result) {
                // The content panel is shown on any success callback, even when the body fails the
                // check below and no list changes.
                setShowPageLaoyout(1);
                Log.e("xxx", "租车列表---" + result);
                BaseBean<RentCarBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<RentCarBean>>() {
                }.getType());
                // Tag the fetched list with the region it was requested for so the event handler
                // can find it in the cache later.
                if (baseBean.success && baseBean.data != null && baseBean.data.carInfoList != null) {
                    baseBean.data.region = requestRegion;
                    rentCarBeans.add(baseBean.data);
                    List<CarInfoListBean> fetched = baseBean.data.carInfoList;
                    for (CarInfoListBean carInfoList : fetched) {
                        // Every fetched car starts unselected with quantity and days "1", so rows
                        // show 1 and the totals start from these values.
                        carInfoList.isSelect = false;
                        carInfoList.amount = "1";
                        carInfoList.dayCount = "1";

                    }

                    // The shown list is replaced only if the region hasn't changed during the
                    // request. Otherwise the list is just cached for later.
                    if (requestRegion.equals(region)) {
                        carInfoList = fetched;
                        MyAdapter adapter = new MyAdapter(RentCarAct.this, carInfoList);
                        lv_rentCar.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // A failed request switches to the reload panel.
                setShowPageLaoyout(2);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //eventbus

    public void onEventMainThread(RentCarEventBean rentTaskEventBean) {
        // actionCode 1 is a region change. It uses the cache-or-fetch lookup of the location
        // callback but skips the equality check, so choosing the current region again still
        // rebinds from the cache.
        if (rentTaskEventBean.actionCode == 1) {
            region = rentTaskEventBean.region;
            tv_action.setText("所在地: " + region + ">");
            for (RentCarBean rentCarBean : rentCarBeans) {
                if (rentTaskEventBean.region.equals(rentCarBean.region)) {
                    carInfoList = rentCarBean.carInfoList;
                    MyAdapter adapter = new MyAdapter(RentCarAct.this, carInfoList);
                    lv_rentCar.setAdapter(adapter);
                    return;
                }
            }
            getData();
        } else {
            Log.e("xxx", "金额改变");
            // Each entry flagged true in map with non-empty quantity and days adds quantity × days
            // × price. For example, "2", "3" and price 150 add 900. Unchecked cars stay in map
            // with false and are skipped.
            int totalCost = 0;
            for (CarInfoListBean carInfoListBean : map.keySet()) {
                boolean b = map.get(carInfoListBean);
                if (b && !TextUtils.isEmpty(carInfoListBean.amount) && !TextUtils.isEmpty(carInfoListBean.dayCount)) {
                    totalCost += Integer.parseInt(carInfoListBean.amount) * Integer.parseInt(carInfoListBean.dayCount) * carInfoListBean.price;
                }
            }
            Log.e("xxx", "金额改变总费用 : " + totalCost + "元");
            tv_totalCost.setText("总费用 : " + totalCost + "元");
        }
    }


    /**
     * Every row is inflated fresh, with convertView unused. Each edit is written into carInfoList
     * and a RentCarEventBean is posted so the total updates.
     */
    public class MyAdapter extends MyBaseAdapter<CarInfoListBean> {
        public MyAdapter(Context context, List<CarInfoListBean> list) {
            super(context, list);
        }

        /**
         * Latest EditText inflated for each position. The text watchers read the current value
         * through these maps.
         */
        private Map<Integer, EditText> numEt = new HashMap<>();
        private Map<Integer, EditText> daysEt = new HashMap<>();

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View inflate = View.inflate(context, R.layout.layout_rent_car_item, null);
            CheckBox cb_select = (CheckBox) inflate.findViewById(R.id.cb_select);
            TextView tv_brands = (TextView) inflate.findViewById(R.id.tv_brands);
            TextView tv_type = (TextView) inflate.findViewById(R.id.tv_type);
            EditText et_num = (EditText) inflate.findViewById(R.id.et_num);
            EditText et_days = (EditText) inflate.findViewById(R.id.et_days);
            TextView tv_price = (TextView) inflate.findViewById(R.id.tv_price);
            CarInfoListBean carInfoListBean = lists.get(position);
            tv_brands.setText(carInfoListBean.brands);
            tv_type.setText(carInfoListBean.type);
            if (TextUtils.isEmpty("" + carInfoListBean.price)) {
                tv_price.setText("0");
            } else {
                tv_price.setText("" + carInfoListBean.price);
            }
            if (TextUtils.isEmpty(carInfoListBean.dayCount)) {
                et_days.setText("1");
            } else {
                et_days.setText("" + carInfoListBean.dayCount);
            }
            if (TextUtils.isEmpty(carInfoListBean.amount)) {
                et_num.setText("1");
            } else {
                et_num.setText("" + carInfoListBean.amount);
            }
            numEt.put(position, et_num);
            daysEt.put(position, et_days);
            // The checkbox is restored from the bean before its listener is attached. An
            // OnClickListener reacts only to user taps, not to setChecked.
            cb_select.setChecked(carInfoList.get(position).isSelect);
            cb_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    boolean isChecked = checkBox.isChecked();
                    // Stored in two places: map for the running total, and the bean's isSelect for
                    // nextStep and showPop.
                    map.put(carInfoList.get(position), isChecked);
                    carInfoList.get(position).isSelect = isChecked;
                    EventBus.getDefault().post(new RentCarEventBean());
                }
            });
            // The watchers are attached after setText, so filling the row doesn't post events. A
            // cleared field stores an empty string, which the total skips and nextStep rejects.
            et_num.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    EditText editText = numEt.get(position);
                    String amount = editText.getText().toString();
                    carInfoList.get(position).amount = amount;
                    EventBus.getDefault().post(new RentCarEventBean());
                }
            });
            et_days.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    EditText editText = daysEt.get(position);
                    String dayCount = editText.getText().toString();
                    carInfoList.get(position).dayCount = dayCount;
                    EventBus.getDefault().post(new RentCarEventBean());
                }
            });
            return inflate;

        }

    }

    //切换布局
    private void setShowPageLaoyout(int state) {
        // Views are looked up on the first call only. State 0 shows loading, 1 content and 2 the
        // reload panel; any other value leaves visibility unchanged.
        if (ll_loading == null) {
            tv_reload = (TextView) findViewById(R.id.tv_reload);
            //加载页面
            ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
            //内容
            ll_content = (LinearLayout) findViewById(R.id.ll_content);
            //加载失败
            ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
        }
        if (state == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
