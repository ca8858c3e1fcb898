/*
 * Screen for creating one car dispatch: it builds a single-car list from Intent extras, lets the
 * user set start and end times in a date-time dialog and start and end sites on a map screen, and
 * posts the form to the save endpoint. Checkbox changes and map picks come back as
 * AddSendCarEventBean events, which onEventMainThread splits by actionCode. initView must run
 * before setListener and fillData, which use the views it finds. On confirm, getCarId must run
 * before addCarInfo because it builds the id strings that addCarInfo sends; on success a
 * DriverSendCarEventBean is posted and the screen closes.
 */
package com.weltanor.makeplay.sendCarList;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.CarInfoListBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sendCar.SendCarInfoMapAct;
import com.weltanor.makeplay.sendCar.bean.AddSendCarEventBean;
import com.weltanor.makeplay.sendCar.bean.DriverSendCarEventBean;
import com.weltanor.makeplay.utils.DateTimeDailog;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.MyListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Serves as the one click listener for every view wired in setListener; onClick branches on the
 * view id.
 */
public class DriverAddSendCarAct extends BaseAcitvity implements View.OnClickListener {

    /**
     * Rebuilt on each pickDateTime call; its confirm and clear callbacks close it through this
     * field.
     */
    private DateTimeDailog dateTimeDailog;
    /**
     * dateStr, h and m seed the next dialog: they come from the tapped time field, or, when that
     * field is empty, from an empty date and the current hour and minute.
     */
    private String dateStr = "";
    private int h = 0;
    private int m = 0;
    /**
     * Read when the dialog confirms or clears, not when it opens, so it must be set before
     * pickDateTime is called.
     */
    private int status;//0代表开始时间 1代表结束时间
    private TextView tv_startTime, tv_endTime;
    private EditText et_endSite, et_cause, et_mileage, et_startSite;
    /**
     * Holds exactly one car, built from the Intent extras in getCarList.
     */
    private List<CarInfoListBean.carInfoM> carInfoList;
    private MyListView lv_carList;
    private RelativeLayout rl_back;
    private TextView tv_title;
    private LinearLayout ll_locationEnd, ll_locationStart;
    private TextView tv_selectCarNum;

    private String carIds = "";
    private Button bt_yes;

    /**
     * Selection state per car, keyed by the car objects in carInfoList; the adapter constructor
     * sets each listed car to true, and checkbox taps overwrite the value.
     */
    private Map<CarInfoListBean.carInfoM, Boolean> map = new HashMap<>();
    private LocationClient mLocClient;

    /**
     * Registered on mLocClient in fillData and unregistered in onDestroy; each location it
     * receives overwrites the start site text.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Zero on both axes together with an empty site field means that site has not been picked; map
     * picks set these values in onEventMainThread, and addCarInfo sends them as strings, so an
     * unpicked site goes out as "0.0".
     */
    private double startLongitude = 0;
    private double startLatitude = 0;
    private double endLongitude = 0;
    private double endLatitude = 0;
    /**
     * Filled by getCarId on each confirm and cleared on every failure path, so a retry does not
     * append the same cars a second time; the success path closes the screen instead.
     */
    private List<CarInfoListBean.carInfoM> selectList = new ArrayList<>();


    /**
     * driverUserIds and driverCarIds are built by getCarId as "id,0" entries joined by '#', e.g.
     * user ids u1 and u2 give "u1,0#u2,0", and are read by addCarInfo.
     */
    private String driverUserIds = "";

    private String driverCarIds = "";

    /**
     * Inflates the layout and finds every view the other methods use; each of these fields is null
     * until this runs.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_send_car);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("添加");
        rl_back = findViewById(R.id.rl_back);
        et_cause = findViewById(R.id.et_cause);
        tv_startTime = findViewById(R.id.tv_startTime);
        tv_endTime = findViewById(R.id.tv_endTime);
        et_startSite = findViewById(R.id.et_startSite);
        et_endSite = findViewById(R.id.et_endSite);
        et_mileage = findViewById(R.id.et_mileage);
        tv_selectCarNum = findViewById(R.id.tv_selectCarNum);
        lv_carList = findViewById(R.id.lv_carList);
        bt_yes = findViewById(R.id.bt_Yes);
        ll_locationStart = findViewById(R.id.ll_locationStart);
        ll_locationEnd = findViewById(R.id.ll_locationEnd);
    }

    /**
     * Routes every tappable view to onClick.
     */
    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_startTime.setOnClickListener(this);
        tv_endTime.setOnClickListener(this);
        bt_yes.setOnClickListener(this);
        ll_locationStart.setOnClickListener(this);
        ll_locationEnd.setOnClickListener(this);
    }

    /**
     * getCarList runs first so the adapter fills map and sets the count label; the location client
     * is created only when absent, and myListener is registered on it.
     */
    @Override
    protected void fillData() {
        getCarList();
        if (mLocClient == null) {
            mLocClient = new LocationClient(this);
        }

        mLocClient.registerLocationListener(myListener);
    }

    /**
     * 获取上一级页面传来的数据
     */
    private void getCarList() {


        // Builds a one-element list from Intent extras; the carNo extra must be a decimal integer
        // string, because Integer.parseInt throws NumberFormatException on null or non-numeric
        // text.
        Intent intent = getIntent();
        carInfoList = new ArrayList<>();
        CarInfoListBean.carInfoM carInfoList_item = new CarInfoListBean.carInfoM();
        carInfoList_item.carId = intent.getStringExtra("carId");
        carInfoList_item.carNo = Integer.parseInt(intent.getStringExtra("carNo"));
        carInfoList_item.driver = intent.getStringExtra("driver");
        carInfoList_item.departments = intent.getStringExtra("departments");
        carInfoList_item.carModel = intent.getStringExtra("carModel");
        carInfoList_item.carNumber = intent.getStringExtra("carNumber");
        carInfoList_item.phone = intent.getStringExtra("phone");
        carInfoList_item.userId = intent.getStringExtra("userId");
        carInfoList.add(carInfoList_item);
        // Creating the adapter marks the car as selected in map and sets the selected-car label.
        MyListAdapter myListAdapter = new MyListAdapter(this, carInfoList);
        lv_carList.setAdapter(myListAdapter);
    }

    /**
     * Delivered on the main thread by EventBus. actionCode 0 recounts the selected cars,
     * actionCode 1 stores a map pick, and any other code does nothing.
     */
    public void onEventMainThread(AddSendCarEventBean event) {
        int num = 0;

        // Counts the map entries whose value is true; e.g. after the single car is unchecked, num
        // is 0 and the label shows zero cars.
        if (event.actionCode == 0) {
            for (CarInfoListBean.carInfoM car : map.keySet()) {
                if (map.get(car)) {
                    num++;
                }
            }
            tv_selectCarNum.setText("车辆信息" + "(已选择" + num + "辆)");
        } else if (event.actionCode == 1) {
            // isSE must be non-null for actionCode 1; "start" fills the start coordinates and
            // text, and any other value fills the end fields.
            if (event.isSE.equals("start")) {
                startLatitude = event.toLatitude;
                startLongitude = event.toLongtitude;
                et_startSite.setText(event.targetAddress);
            } else {
                endLatitude = event.toLatitude;
                endLongitude = event.toLongtitude;
                et_endSite.setText(event.targetAddress);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Back closes the screen, the time fields open the dialog, bt_Yes submits, and the two
        // location rows open the map screen once both location permissions are held.
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.tv_startTime:
                status = 0;
                // A stored value is expected in the dialog's output form, a date, one space, then
                // hour:minute; e.g. text ending in " 08:30" gives h 8 and m 30, while text without
                // a space or colon throws on the split indexes.
                String startTime = tv_startTime.getText().toString();
                if (!TextUtils.isEmpty(startTime)) {
                    String[] split = startTime.split(" ");
                    dateStr = split[0];
                    String[] split2 = split[1].split(":");
                    h = Integer.parseInt(split2[0]);
                    m = Integer.parseInt(split2[1]);
                } else {
                    // Empty field: the dialog gets no preset date and uses the current hour and
                    // minute.
                    dateStr = "";
                    Calendar cc = Calendar.getInstance();
                    h = cc.get(Calendar.HOUR_OF_DAY);
                    m = cc.get(Calendar.MINUTE);
                }

                pickDateTime();

                break;

            case R.id.tv_endTime:
                // Same parsing as the start branch; status 1 makes the dialog's callbacks write to
                // tv_endTime.
                status = 1;
                String endTime = tv_endTime.getText().toString();
                if (!TextUtils.isEmpty(endTime)) {
                    String[] split = endTime.split(" ");
                    dateStr = split[0];
                    String[] split2 = split[1].split(":");
                    h = Integer.parseInt(split2[0]);
                    m = Integer.parseInt(split2[1]);
                } else {
                    dateStr = "";
                    Calendar cc = Calendar.getInstance();
                    h = cc.get(Calendar.HOUR_OF_DAY);
                    m = cc.get(Calendar.MINUTE);

                }

                pickDateTime();
                break;
            case R.id.bt_Yes:
                // getCarId must come before addCarInfo, which sends the strings it builds;
                // addCarInfo hides the loading indicator on validation failure, success and
                // network error.
                showLoading(this);
                getCarId();
                addCarInfo();
                break;

            case R.id.ll_locationStart:
                // Both fine and coarse location must be held before the map screen opens;
                // otherwise they are requested and nothing else happens on this tap.
                if (XXPermissions.isHasPermission(DriverAddSendCarAct.this, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {

                    Intent intent = new Intent(DriverAddSendCarAct.this, SendCarInfoMapAct.class);
                    // Nothing picked yet: the coordinates go as the string "0.0" with an empty
                    // address and no state extra; otherwise the stored doubles and current site
                    // text go with state 0.
                    if (startLatitude == 0 && startLongitude == 0 && TextUtils.isEmpty(et_startSite.getText().toString())) {
                        intent.putExtra("toLatitude", "0.0");
                        intent.putExtra("toLongtitude", "0.0");
                        intent.putExtra("targetAddress", "");
                        intent.putExtra("action", "add");
                        intent.putExtra("isSE", "start");
                    } else {

                        intent.putExtra("toLatitude", startLatitude);
                        intent.putExtra("toLongtitude", startLongitude);
                        intent.putExtra("state", 0);
                        intent.putExtra("action", "add");
                        intent.putExtra("isSE", "start");
                        intent.putExtra("targetAddress", et_startSite.getText().toString());

                    }
                    startActivity(intent);
                } else {
                    // The granted callback is empty, so the user must tap again after granting to
                    // open the map.
                    requestPermission();
                }
                break;
            case R.id.ll_locationEnd:
                if (XXPermissions.isHasPermission(DriverAddSendCarAct.this, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {

                    Intent intent = new Intent(DriverAddSendCarAct.this, SendCarInfoMapAct.class);
                    // Same as the start row, except that the unpicked case also sets state 1, and
                    // isSE is "end" so the returned pick fills the end fields.
                    if (endLatitude == 0 && endLongitude == 0 && TextUtils.isEmpty(et_endSite.getText().toString())) {
                        intent.putExtra("toLatitude", "0.0");
                        intent.putExtra("toLongtitude", "0.0");
                        intent.putExtra("targetAddress", "");
                        intent.putExtra("state", 1);
                        intent.putExtra("action", "add");
                        intent.putExtra("isSE", "end");
                    } else {
                        intent.putExtra("toLatitude", endLatitude);
                        intent.putExtra("toLongtitude", endLongitude);
                        intent.putExtra("targetAddress", et_endSite.getText().toString());
                        intent.putExtra("state", 0);
                        intent.putExtra("action", "add");
                        intent.putExtra("isSE", "end");
                    }
                    startActivity(intent);

                } else {
                    requestPermission();
                }

                break;

        }
    }

    /**
     * 动态申请权限
     */
    private void requestPermission() {
        // Asks for fine and coarse location; a grant does nothing further, and a denial calls
        // JumpPermissionSet.showHinDialog.
        XXPermissions.with(this)
                .permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        JumpPermissionSet.showHinDialog(DriverAddSendCarAct.this);
                    }
                });
    }

    /**
     * 保存UserIds，carIds
     */
    private void getCarId() {
        StringBuilder userIds = new StringBuilder();
        StringBuilder carIds = new StringBuilder();
        // Copies every checked car into selectList; order follows HashMap iteration, so with
        // several cars the id order is not fixed.
        for (CarInfoListBean.carInfoM car : map.keySet()) {
            if (map.get(car)) {
                selectList.add(car);
            }
        }
        if (selectList != null) {
            for (CarInfoListBean.carInfoM car : selectList) {
                // Each id gets ",0" and a '#' separator; car ids c1 and c2 give "c1,0#c2,0#" at
                // this point.
                userIds.append(car.userId + ",0" + "#");
                carIds.append(car.carId + ",0" + "#");

            }
        }
        // Removes the trailing '#', giving "c1,0#c2,0"; when no car is checked the builders stay
        // empty and an empty string is sent.
        if (userIds.length() > 0) {
            userIds.deleteCharAt(userIds.length() - 1);
        }
        if (carIds.length() > 0) {
            carIds.deleteCharAt(carIds.length() - 1);
        }
        Log.e("xxx", "userIds---" + userIds.toString());
        Log.e("xxx", "carIds---" + carIds.toString());

        driverUserIds = userIds.toString();
        driverCarIds = carIds.toString();

    }

    private void addCarInfo() {

        // The cause is the only field checked; on failure the loading indicator is hidden and
        // selectList is cleared so the next confirm rebuilds it from map.
        if (TextUtils.isEmpty(et_cause.getText().toString())) {
            this.hideLoading();
            if (selectList != null) {
                selectList.clear();
            }
            MyToastUtil.showToast(this, "派车事由不能为空");
            return;
        }

        Log.e("xxx", "userIds---" + driverUserIds);
        Log.e("xxx", "carIds---" + driverCarIds);
        RequestParams params = new RequestParams(AppRequestUrl.SAVE_CAR_DISPATCH);
        // currentCrewId and currentUserId are inherited; did and the fact-prefixed actual values
        // are sent empty, and times, sites and mileage go exactly as typed.
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("did", "");
        params.addBodyParameter("userIds", driverUserIds + "");
        params.addBodyParameter("cause", et_cause.getText().toString());
        params.addBodyParameter("startTime", tv_startTime.getText().toString());
        params.addBodyParameter("endTime", tv_endTime.getText().toString());
        params.addBodyParameter("startSite", et_startSite.getText().toString());
        params.addBodyParameter("endSite", et_endSite.getText().toString());
        params.addBodyParameter("mileage", et_mileage.getText().toString());
        params.addBodyParameter("carIds", driverCarIds + "");
        // The double coordinates become strings here, so 0 becomes "0.0".
        params.addBodyParameter("startLatitude", startLatitude + "");
        params.addBodyParameter("startLongitude", startLongitude + "");
        params.addBodyParameter("endLatitude", endLatitude + "");
        params.addBodyParameter("endLongitude", endLongitude + "");
        params.addBodyParameter("status", "");
        params.addBodyParameter("factstartTime", "");
        params.addBodyParameter("factendtTime", "");
        params.addBodyParameter("factMileage", "");
        params.addBodyParameter("keepTime", "");
        Log.e("xxx", "添加派车单---" + params.toString());
        // Only myonSuccess and myonError hide the loading indicator; onCancelled and onFinished do
        // nothing.
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void myonSuccess(String result) {
                hideLoading();
                Log.e("xxx", "添加派车单结果---" + result);
                // Parses the body as BaseBean; its success flag decides between closing the screen
                // and showing the server message.
                BaseBean baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>() {
                        }.getType());

                if (baseBean.success) {
                    DriverSendCarEventBean eventBean = new DriverSendCarEventBean();
                    EventBus.getDefault().post(eventBean);//发送消息通知刷新列表
                    MyToastUtil.showToast(DriverAddSendCarAct.this, "添加成功");
                    DriverAddSendCarAct.this.finish();
                } else {
                    // Cleared so the next confirm does not list the same cars twice in the id
                    // strings.
                    if (selectList != null) {
                        selectList.clear();
                    }
                    MyToastUtil.showToast(DriverAddSendCarAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // On a network failure the indicator is hidden and selectList cleared, as on the
                // other failure paths.
                hideLoading();
                if (selectList != null) {
                    selectList.clear();
                }
                MyToastUtil.showToast(DriverAddSendCarAct.this, "网络请求失败");
            }
        });
    }

    /**
     * 选择时间
     */
    private void pickDateTime() {

        // Built on each call, so dateStr, h and m of the tapped field reach the dialog.
        dateTimeDailog = null;
        if (dateTimeDailog == null) {
            dateTimeDailog = new DateTimeDailog(this, dateStr, true, true, h, m);
            // Both callbacks read status when they fire to pick the field: confirm writes the
            // chosen text, clear empties the field, and each then closes the dialog.
            dateTimeDailog.setListener(new DateTimeDailog.DateTimeDailogListener() {
                @Override
                public void onConfirm(String dateTime) {
                    if (status == 0) {
                        tv_startTime.setText(dateTime);
                    } else {
                        tv_endTime.setText(dateTime);
                    }

                    dateTimeDailog.cancel();

                }

                @Override
                public void onClear() {
                    if (status == 0) {
                        tv_startTime.setText("");
                    } else {
                        tv_endTime.setText("");
                    }
                    dateTimeDailog.cancel();
                }
            });
        }
        dateTimeDailog.show();
    }

    /**
     * 未选车的适配器，是否选中某辆车
     */
    private class MyListAdapter extends MyBaseAdapter<CarInfoListBean.carInfoM> {

        /**
         * 构造方法
         *
         * @param context  上下文
         * @param listData 集合数据
         */
        public MyListAdapter(Context context, List<CarInfoListBean.carInfoM> listData) {
            // Marks every car in listData as selected before any row is drawn, so getView always
            // finds a map value; the label uses a literal 1, matching the single car that
            // getCarList supplies.
            super(context, listData);
            for (CarInfoListBean.carInfoM car : listData) {
                map.put(car, true);
            }
            tv_selectCarNum.setText("车辆信息" + "(已选择 " + 1 + " 辆)");
        }

        /**
         * Reuses the ViewHolder from a recycled row's tag; otherwise inflates the row and stores
         * its views in the tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_add_send_car_item, null);
                holder.cb_select = convertView.findViewById(R.id.cb_select);
                holder.tv_carNo = convertView.findViewById(R.id.tv_carNo);
                holder.tv_carNumber = convertView.findViewById(R.id.tv_carNumber);
                holder.tv_driver = convertView.findViewById(R.id.tv_driver);
                holder.tv_phone = convertView.findViewById(R.id.tv_phone);



                convertView.setTag(holder);
            }
            // carNo is an int, so it is turned into a String first; TextView.setText with an int
            // would treat it as a resource id.
            holder.tv_carNo.setText(lists.get(position).carNo + "");
            holder.tv_carNumber.setText(lists.get(position).carNumber);
            holder.tv_driver.setText(lists.get(position).driver);
            holder.tv_phone.setText(lists.get(position).phone);

            // Unboxes the map value, which throws if the car were missing from map; the
            // constructor puts every listed car there.
            holder.cb_select.setChecked(map.get(lists.get(position)));

            // Each bind installs a listener for this row's position; a tap stores the new checked
            // state and posts actionCode 0 so onEventMainThread recounts the label.
            holder.cb_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean b = ((CheckBox) v).isChecked();
                    map.put(lists.get(position), b);
                    AddSendCarEventBean eventBean = new AddSendCarEventBean();
                    eventBean.actionCode = 0;//eventbus消息0代表list列表的事件
                    EventBus.getDefault().post(eventBean);//发送消息通知刷新列表
                }
            });

            return convertView;
        }
    }

    /**
     * Row views cached in the convertView tag so getView does not call findViewById on each bind.
     */
    private class ViewHolder {
        CheckBox cb_select;
        TextView tv_carNo, tv_carNumber, tv_driver, tv_phone;
    }

    //定位功能
    public class MyLocationListenner implements BDLocationListener {
        /**
         * Joins province, city, district, street and street number with no separators into the
         * start site field; a null part is appended as the text "null".
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            location.getAddrStr(); //获取详细地址信息
            String sheng = location.getProvince();    //获取省份
            String shi = location.getCity();    //获取城市
            String qu = location.getDistrict();    //获取区县
            String jie = location.getStreet();    //获取街道信息
            String haojm = location.getStreetNumber();
            et_startSite.setText(sheng + shi + qu + jie + haojm);
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the client and removes myListener so no later location callback writes into this
        // screen's views.
        super.onDestroy();
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);
        }
    }
}
