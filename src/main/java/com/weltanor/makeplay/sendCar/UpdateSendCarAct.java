/*
 * Loads an existing vehicle dispatch order from the server, lets the user edit it, and then saves
 * or deletes it. fillData first requests the order's details and, 400 ms later, the crew's car
 * list. The details reply sets dispatchStatus, which decides whether cars can be re-selected and
 * which buttons and actual-trip fields appear. The selections are kept in a map keyed by car
 * entry, which the list adapter and the event handler share. On save, getCarId encodes the chosen
 * cars and drivers into two '#'-separated strings, and addCarInfo posts them with the form fields.
 * Map picks come back as EventBus events.
 */
package com.weltanor.makeplay.sendCar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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

import com.baidu.location.LocationClient;
import com.baidu.trace.api.entity.DeleteEntityRequest;
import com.baidu.trace.api.entity.DeleteEntityResponse;
import com.baidu.trace.api.entity.OnEntityListener;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.base.BaseApplication;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.CarInfoListBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sendCar.bean.SendCarInfoBean;
import com.weltanor.makeplay.sendCar.bean.SendCarListEventBean;
import com.weltanor.makeplay.sendCar.bean.UpdateSendCarEventBean;
import com.weltanor.makeplay.utils.DateTimeDailog;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.utils.StrUtil;
import com.weltanor.makeplay.utils.TrackUtils1;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.MyListView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 修改派车单
 */
public class UpdateSendCarAct extends BaseAcitvity implements View.OnClickListener {
    private TextView tv_reload;
    /**
     * Four page states are swapped by setShowPageLaoyout: loading, content, reload after a
     * failure, and no data.
     */
    private LinearLayout ll_loading, ll_content, ll_reload, ll_noData;
    private RelativeLayout rl_back;
    private EditText et_cause, et_startSite, et_endSite, et_mileage, et_remark;
    private TextView tv_startTime, tv_endTime, tv_factStartTime, tv_factEndTime, tv_factMileage, tv_selectCarNum, tv_keepTime;
    private LinearLayout ll_locationStart, ll_locationEnd;
    private MyListView lv_carList;
    private LinearLayout ll_sendTime;
    private LinearLayout ll_factInfo;
    private TextView tv_sendTime;
    private TextView tv_title;
    private HintDialog hintDialog;
    private Button bt_delete, bt_yes;
    private HintDialog deleteDialog;
    private String dateStr = "";
    /**
     * Hour and minute used to open the time picker, taken from the clicked time text or from the
     * current clock.
     */
    private int h = 0, m = 0;
    /**
     * Tells the picker callback which field it fills: 0 writes the start time, and any other value
     * writes the end time.
     */
    private int status;
    private DateTimeDailog dateTimeDailog;
    private List<CarInfoListBean.carInfoM> carInfoList;
    /**
     * Server status of the order. The shown code handles 0, 1 and 2, and it starts at 0 until the
     * details reply arrives.
     */
    private int dispatchStatus;
    /**
     * The driver already assigned to the order, as loaded from the server; getCarId compares the
     * new picks against it.
     */
    private String carUserId;
    private String carIds = "";
    /**
     * Selection state for every car entry put in by an adapter. Entries are matched by object
     * identity, because carInfoM is used as a HashMap key.
     */
    private Map<CarInfoListBean.carInfoM, Boolean> map = new HashMap<>();
    private String did = "";
    /**
     * Car of the order as passed in by the caller; an adapter pre-checks the list entry with the
     * same carId.
     */
    private String carId = "";
    private double latitude, latitude1;
    /**
     * Coordinates of the start and end points, loaded from the server and replaced by map-picker
     * events. Zero together with empty address text means no point has been chosen yet.
     */
    private double startLongitude = 0.0, startLatitude = 0.0, endLongitude = 0.0, endLatitude = 0.0;
    /**
     * Rebuilt by getCarId on each save tap. The confirm branch reads it to check the car count for
     * an order in progress, then clears it.
     */
    private List<CarInfoListBean.carInfoM> selectList = null;
    /**
     * Values as loaded from the server. getCarId compares them with the current form text to
     * detect edits.
     */
    private String cause = "", startTime = "", endTime = "", startSite = "", endSite = "", mileage = "";
    /**
     * Encoded outputs of getCarId, sent as userIds and carIds by addCarInfo.
     */
    private String driverUserIds = "";
    private String driverCarIds = "";
    private LocationClient mLocClient;
    /**
     * Actual-trip values, copied from the details reply and sent back unchanged on save.
     */
    private String factstartTime = "", factendtTime = "", keepTime = "", factMileage = "";
    private LinearLayout sendcar_linearlayout;/*派车单整体布局*/
    private Boolean readonly;/*权限值*/
    private TrackUtils1 trackUtils1;
    private String carNo = "";/*车牌号*/
    /**
     * Set to the carId of the pre-checked list entry. For an order in progress, the single
     * selected car must match it, unless it is empty.
     */
    private String newCarId = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_send_car);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_reload = (TextView) findViewById(R.id.tv_reload);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        et_cause = (EditText) findViewById(R.id.et_cause);
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        et_startSite = (EditText) findViewById(R.id.et_startSite);
        et_endSite = (EditText) findViewById(R.id.et_endSite);
        et_mileage = (EditText) findViewById(R.id.et_mileage);
        ll_sendTime = (LinearLayout) findViewById(R.id.ll_sendTime);
        ll_sendTime.setVisibility(View.VISIBLE);
        tv_sendTime = (TextView) findViewById(R.id.tv_sendTime);
        tv_selectCarNum = (TextView) findViewById(R.id.tv_selectCarNum);
        lv_carList = (MyListView) findViewById(R.id.lv_carList);
        lv_carList.setFocusable(false);
        bt_delete = (Button) findViewById(R.id.bt_delete);
        bt_delete.setVisibility(View.VISIBLE);
        bt_yes = (Button) findViewById(R.id.bt_Yes);
        ll_factInfo = (LinearLayout) findViewById(R.id.ll_factInfo);
        tv_factStartTime = (TextView) findViewById(R.id.tv_factStartTime);
        tv_factEndTime = (TextView) findViewById(R.id.tv_factEndTime);
        tv_factMileage = (TextView) findViewById(R.id.tv_factMileage);
        tv_keepTime = (TextView) findViewById(R.id.tv_keepTime);
        ll_locationStart = (LinearLayout) findViewById(R.id.ll_locationStart);
        ll_locationEnd = (LinearLayout) findViewById(R.id.ll_locationEnd);
        et_remark = (EditText) findViewById(R.id.et_remark);
        sendcar_linearlayout = (LinearLayout) findViewById(R.id.sendcar_linearlayout);
        // Defaults to true when no value is stored, so the whole order layout is hidden unless the
        // flag is saved as false.
        readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);/*拿到readonly权限值*/
        // Shows the loading view until the details reply switches it to content or reload.
        setShowPageLaoyout(0);
        trackUtils1 = TrackUtils1.getInstance(this);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_startTime.setOnClickListener(this);
        tv_endTime.setOnClickListener(this);
        bt_delete.setOnClickListener(this);
        bt_yes.setOnClickListener(this);
        ll_locationStart.setOnClickListener(this);
        tv_reload.setOnClickListener(this);
        ll_locationEnd.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        Intent intent = getIntent();
        // did identifies the order in every request and also names the track entity removed on
        // delete.
        did = intent.getStringExtra("did");
        carId = intent.getStringExtra("carId");
        // In read-only mode the form is hidden, but the requests below still run.
        if (readonly) {
            sendcar_linearlayout.setVisibility(View.GONE);
        }
        Log.e("xxx", "传来carId---" + carId);
        getSendCarInfo();
        // The car list is requested 400 ms after the dispatch info because the adapter mode
        // depends on dispatchStatus, which only the info callback sets. If the list reply arrives
        // first, the info callback rebuilds the list for the loaded status.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getCarList();
            }
        }, 400);
    }

    /**
     * 获取派车单信息
     */
    private void getSendCarInfo() {
        // Posts crew, user and order id. The reply carries a carDispatch object whose fields fill
        // the form and the saved copies.
        RequestParams params = new RequestParams(AppRequestUrl.CAR_DISPATCH_INFO);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("did", did);
        Log.e("xxx", "获取派车单信息---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // Content is shown as soon as any reply arrives, even when success is false and
                // only a toast follows.
                setShowPageLaoyout(1);
                Log.e("xxx", "获取派车单信息结果---" + result);
                BaseBean<SendCarInfoBean> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<SendCarInfoBean>>() {
                }.getType());
                if (bean.success) {
                    dispatchStatus = bean.data.carDispatch.status;
                    // Until this reply arrives, dispatchStatus is 0, so a list that loaded first
                    // was built in selectable mode. For a status other than 0 or 2, it is rebuilt
                    // read-only here.
                    if (carInfoList != null && dispatchStatus != 0 && dispatchStatus != 2) {
                        lv_carList.setAdapter(new MyListAdapter(UpdateSendCarAct.this, carInfoList, 1));
                    }
                    carUserId = bean.data.carDispatch.userId;
                    factstartTime = bean.data.carDispatch.factstartTime;
                    factendtTime = bean.data.carDispatch.factendtTime;
                    keepTime = bean.data.carDispatch.keepTime;
                    factMileage = bean.data.carDispatch.factMileage;
                    // Status 1 shows the actual-trip block and hides delete. Status 2 only hides
                    // delete. Status 0 allows delete. Any other status leaves the layout default.
                    if (dispatchStatus == 1) {
                        ll_factInfo.setVisibility(View.VISIBLE);
                        tv_factStartTime.setText(bean.data.carDispatch.factstartTime);
                        tv_factEndTime.setText(bean.data.carDispatch.factendtTime);
                        tv_keepTime.setText(bean.data.carDispatch.keepTime);
                        if (!TextUtils.isEmpty(bean.data.carDispatch.factMileage)) {
                            // The server value is divided by 1000 and shown with two decimals, so
                            // "2500" becomes 2.5 and is displayed as "2.50 公里". An empty value
                            // shows "0 公里".
                            double value = Double.parseDouble(bean.data.carDispatch.factMileage) / 1000;
                            DecimalFormat decimalFormat = new DecimalFormat("######0.00");
                            String format = decimalFormat.format(value);
                            tv_factMileage.setText(format + " 公里");
                        } else {
                            tv_factMileage.setText("0 公里");
                        }
                        bt_delete.setVisibility(View.GONE);
                    } else if (dispatchStatus == 2) {
                        bt_delete.setVisibility(View.GONE);
                        ll_factInfo.setVisibility(View.GONE);
                    } else if (dispatchStatus == 0) {
                        bt_delete.setVisibility(View.VISIBLE);
                        ll_factInfo.setVisibility(View.GONE);
                    }
                    cause = bean.data.carDispatch.cause;
                    startTime = bean.data.carDispatch.startTime;
                    endTime = bean.data.carDispatch.endTime;
                    startSite = bean.data.carDispatch.startSite;
                    endSite = bean.data.carDispatch.endSite;
                    mileage = bean.data.carDispatch.mileage;
                    carNo = bean.data.carDispatch.carNo;
                    tv_title.setText(bean.data.carDispatch.carNo);
                    et_cause.setText(bean.data.carDispatch.cause);
                    tv_startTime.setText(bean.data.carDispatch.startTime);
                    tv_endTime.setText(bean.data.carDispatch.endTime);
                    et_startSite.setText(bean.data.carDispatch.startSite);
                    et_endSite.setText(bean.data.carDispatch.endSite);
                    et_mileage.setText(bean.data.carDispatch.mileage);
                    tv_sendTime.setText(bean.data.carDispatch.createTime);
                    startLongitude = bean.data.carDispatch.startLongitude;
                    startLatitude = bean.data.carDispatch.startLatitude;
                    endLongitude = bean.data.carDispatch.endLongitude;
                    endLatitude = bean.data.carDispatch.endLatitude;
                    et_remark.setText(bean.data.carDispatch.remark);
                } else {
                    MyToastUtil.showToast(UpdateSendCarAct.this, bean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // A network failure shows the reload view, whose button calls getSendCarInfo again
                // but not getCarList.
                setShowPageLaoyout(2);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }
        });
    }

    /**
     * 获取车辆列表
     */
    private void getCarList() {
        // Fetches all cars of the crew. The order's own car is pre-checked later by the adapter.
        RequestParams params = new RequestParams(AppRequestUrl.CAR_DISPATCH_FACADE);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        Log.e("xxx", "车辆列表---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "车辆列表结果---" + result);
                BaseBean<CarInfoListBean> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<CarInfoListBean>>() {
                }.getType());
                // A null bean or a missing list leaves the current adapter in place. A failed
                // reply only shows its message, and network errors are ignored.
                if (bean != null && bean.success) {
                    if (bean.data != null && bean.data.carInfoList != null) {
                        carInfoList = bean.data.carInfoList;
                        Log.e("xxx", "zhuangTai---" + dispatchStatus);
                        // Status 0 or 2 gives an adapter in mode 0 with clickable boxes. Other
                        // statuses give read-only mode 1, where only selected cars show a check.
                        if (dispatchStatus == 0 || dispatchStatus == 2) {
                            MyListAdapter adapter = new MyListAdapter(UpdateSendCarAct.this, carInfoList, 0);
                            lv_carList.setAdapter(adapter);
                        } else {
                            MyListAdapter adapter = new MyListAdapter(UpdateSendCarAct.this, carInfoList, 1);
                            lv_carList.setAdapter(adapter);
                        }
                    }
                } else if (bean != null) {
                    MyToastUtil.showToast(UpdateSendCarAct.this, bean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
        });

    }

    /**
     * Runs on the main thread through EventBus. actionCode 0 comes from a list checkbox and
     * recounts the selected cars. actionCode 1 carries a point picked on the map screen.
     */
    public void onEventMainThread(UpdateSendCarEventBean bean) {
        if (bean.actionCode == 0) {
            int num = 0;
            for (CarInfoListBean.carInfoM carInfoM : map.keySet()) {
                // Counts every true entry in the map, including entries from any earlier adapter,
                // because the map is never emptied.
                if (map.get(carInfoM)) {
                    num++;
                }
            }
            tv_selectCarNum.setText("车辆信息(已选择" + num + "辆)");
        } else if (bean.actionCode == 1) {
            // isSE "start" updates the start point. Any other value updates the end point, both
            // the coordinates and the address text.
            if (bean.isSE.equals("start")) {
                startLatitude = bean.toLatitude;
                startLongitude = bean.toLongtitude;
                et_startSite.setText(bean.targetAddress);
            } else {
                endLatitude = bean.toLatitude;
                endLongitude = bean.toLongtitude;
                et_endSite.setText(bean.targetAddress);
            }
        }
    }

    /**
     * Row adapter for the car list. Building one resets the selection map for its entries and
     * pre-checks the order's own car, so a new adapter discards earlier checks on the same
     * entries.
     */
    private class MyListAdapter extends MyBaseAdapter<CarInfoListBean.carInfoM> {
        /**
         * Mode of the adapter: 0 lets the user toggle boxes, and any other value shows only the
         * checked cars, with their boxes disabled.
         */
        private int tag = 3;

        public MyListAdapter(Context context, List<CarInfoListBean.carInfoM> lists, int tag) {
            super(context, lists);
            this.tag = tag;
            for (CarInfoListBean.carInfoM carInfoM : lists) {
                // Each entry starts unchecked. Only the entry whose carId equals the order's carId
                // is set to true, and its id is recorded in newCarId.
                map.put(carInfoM, false);
                if (carId.equals(carInfoM.carId)) {
                    map.put(carInfoM, true);
                    newCarId = carInfoM.carId;
                }
            }
            int num = 0;
            for (CarInfoListBean.carInfoM carInfoM : map.keySet()) {
                if (map.get(carInfoM)) {
                    num++;
                }
            }
            // The header count is refreshed here because building the adapter can change the
            // selection without a checkbox event.
            tv_selectCarNum.setText("车辆信息(已选择" + num + "辆)");
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled. A reused view carries its ViewHolder as the tag, so every field
            // and the checkbox state are set again below for the new position.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_add_send_car_item, null);
                holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
                holder.tv_carNo = (TextView) convertView.findViewById(R.id.tv_carNo);
                holder.tv_carNumber = (TextView) convertView.findViewById(R.id.tv_carNumber);
                holder.tv_driver = (TextView) convertView.findViewById(R.id.tv_driver);
                holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                convertView.setTag(holder);
            }
            holder.tv_carNo.setText("" + lists.get(position).carNo);
            holder.tv_carNumber.setText(lists.get(position).carNumber);
            holder.tv_driver.setText(lists.get(position).driver);
            holder.tv_phone.setText(lists.get(position).phone);
            if (tag == 0) {
                holder.cb_select.setClickable(true);
                holder.cb_select.setEnabled(true);
                holder.cb_select.setVisibility(View.VISIBLE);
                holder.cb_select.setChecked(map.get(lists.get(position)));
            } else {
                holder.cb_select.setClickable(false);
                holder.cb_select.setEnabled(false);
                if (map.get(lists.get(position))) {
                    holder.cb_select.setVisibility(View.VISIBLE);
                    holder.cb_select.setChecked(map.get(lists.get(position)));
                } else {
                    holder.cb_select.setVisibility(View.INVISIBLE);
                }
            }

            // The listener is set on each bind so it captures the current position. A click stores
            // the new checked state and posts actionCode 0, so the header count updates.
            holder.cb_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean b = ((CheckBox) v).isChecked();
                    map.put(lists.get(position), b);
                    UpdateSendCarEventBean bean = new UpdateSendCarEventBean();
                    bean.actionCode = 0;
                    EventBus.getDefault().post(bean);
                }
            });

            return convertView;
        }
    }

    private class ViewHolder {
        CheckBox cb_select;
        TextView tv_carNo;
        TextView tv_carNumber;
        TextView tv_driver;
        TextView tv_phone;
    }

    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the activity.
     * The delayed car-list request therefore runs on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_reload:
                setShowPageLaoyout(0);
                getSendCarInfo();
                break;
            case R.id.ll_locationStart:
                // Both location permissions must be held to open the map. Otherwise a request is
                // made, and the user has to tap again after granting.
                if (XXPermissions.isHasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Intent intent = new Intent(this, SendCarInfoMapAct.class);
                    // With no coordinates and no address text, the map screen gets zeros as
                    // strings and an empty address. Otherwise it gets the stored coordinates as
                    // doubles, state 0 and the typed address. isSE tells the returning event which
                    // end to update.
                    if (startLatitude == 0.0 && startLongitude == 0.0 && TextUtils.isEmpty(et_startSite.getText().toString())) {
                        intent.putExtra("toLatitude", "0.0");
                        intent.putExtra("toLongtitude", "0.0");
                        intent.putExtra("targetAddress", "");
                        intent.putExtra("action", "up");
                        intent.putExtra("isSE", "start");
                    } else {
                        intent.putExtra("toLatitude", startLatitude);
                        intent.putExtra("toLongtitude", startLongitude);
                        intent.putExtra("state", 0);
                        intent.putExtra("action", "up");
                        intent.putExtra("isSE", "start");
                        intent.putExtra("targetAddress", et_startSite.getText().toString());
                    }
                    startActivity(intent);
                } else {
                    requestPermission();
                }
                break;
            case R.id.ll_locationEnd:
                if (XXPermissions.isHasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Intent intent = new Intent(this, SendCarInfoMapAct.class);
                    // Same choice as for the start point, except that the empty case also passes
                    // state 1.
                    if (endLatitude == 0.0 && endLongitude == 0.0 && TextUtils.isEmpty(et_endSite.getText().toString())) {
                        intent.putExtra("toLatitude", "0.0");
                        intent.putExtra("toLongtitude", "0.0");
                        intent.putExtra("targetAddress", "");
                        intent.putExtra("state", 1);
                        intent.putExtra("action", "up");
                        intent.putExtra("isSE", "end");
                    } else {
                        intent.putExtra("toLatitude", endLatitude);
                        intent.putExtra("toLongtitude", endLongitude);
                        intent.putExtra("targetAddress", et_endSite.getText().toString());
                        intent.putExtra("state", 0);
                        intent.putExtra("action", "up");
                        intent.putExtra("isSE", "end");
                    }
                    startActivity(intent);
                } else {
                    requestPermission();
                }
                break;
            case R.id.tv_startTime: {
                status = 0;
                String startTime = tv_startTime.getText().toString();
                // The text is expected to be a date part, a space, then HH:mm. For a value ending
                // in 08:30, dateStr gets the date part, h gets 8 and m gets 30. With empty text,
                // the picker opens at the current hour and minute with no date.
                if (!TextUtils.isEmpty(startTime)) {
                    String[] split = startTime.split(" ");
                    dateStr = split[0];
                    String[] split1 = split[1].split(":");
                    h = Integer.parseInt(split1[0]);
                    m = Integer.parseInt(split1[1]);
                } else {
                    dateStr = "";
                    Calendar calendar = Calendar.getInstance();
                    h = calendar.get(Calendar.HOUR_OF_DAY);
                    m = calendar.get(Calendar.MINUTE);
                }
                pickDateTime();
                break;
            }
            case R.id.tv_endTime: {
                status = 1;
                String endTime = tv_endTime.getText().toString();
                if (!TextUtils.isEmpty(endTime)) {
                    String[] split = endTime.split(" ");
                    dateStr = split[0];
                    String[] split1 = split[1].split(":");
                    h = Integer.parseInt(split1[0]);
                    m = Integer.parseInt(split1[1]);
                } else {
                    dateStr = "";
                    Calendar calendar = Calendar.getInstance();
                    h = calendar.get(Calendar.HOUR_OF_DAY);
                    m = calendar.get(Calendar.MINUTE);
                }
                pickDateTime();
                break;
            }
            case R.id.bt_delete:
                // Deletion runs only after confirmation. The dialog is closed after the request is
                // started, and the request's reply later finishes the screen.
                deleteDialog = new HintDialog(this, "你确定删除派车单吗？").setListener(new HintDialog.HintDialogListener() {
                    @Override
                    public void onConfirm(HintDialog dialog) {
                        doDeleteCarInfo();
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void onCancel(HintDialog dialog) {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
                break;
            case R.id.bt_Yes:
                // Builds driverUserIds and driverCarIds first. The selection list can then be
                // cleared, because addCarInfo sends only the encoded strings.
                getCarId();
                if (dispatchStatus == 0) {
                    showLoading(this);
                    if (selectList != null) {
                        selectList.clear();
                    }
                    addCarInfo();
                } else if (dispatchStatus == 1) {
                    if (selectList != null) {
                        selectList.clear();
                    }
                    showLoading(this);
                    addCarInfo();
                } else if (dispatchStatus == 2) {
                    // An order in progress may be saved only with exactly one car selected, and
                    // that car must be the pre-checked one when newCarId is set. Otherwise a
                    // notice is shown instead of saving.
                    if (selectList == null || selectList.size() != 1) {
                        showIngDialog("派车单正在进行中，不可以修改车辆信息");
                    } else {
                        if (!selectList.get(0).carId.equals(newCarId) && !TextUtils.isEmpty(newCarId)) {
                            showIngDialog("派车单正在进行中，不可以修改车辆信息");
                        } else {
                            if (selectList != null) {
                                selectList.clear();
                            }
                            showLoading(this);
                            addCarInfo();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Granting does nothing further. A denial opens a dialog from JumpPermissionSet.
     */
    private void requestPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        JumpPermissionSet.showHinDialog(UpdateSendCarAct.this);
                    }
                });
    }

    /**
     * 状态为进行中时
     *
     * @param msg
     */
    private void showIngDialog(String msg) {
        // A single-button notice for an order in progress. Confirming clears the selection list
        // built for the save attempt and closes the dialog.
        hintDialog = new HintDialog(this, "温馨提示", msg, "", "知道了", false).setListener(new HintDialog.HintDialogListener() {
            @Override
            public void onConfirm(HintDialog dialog) {
                if (selectList != null) {
                    selectList.clear();
                }
                hintDialog.dismiss();
            }

            @Override
            public void onCancel(HintDialog dialog) {
            }
        });
        hintDialog.show();
    }

    /**
     * 删除派车单
     */
    private void doDeleteCarInfo() {
        // Sends crew, user and order id. A network error is ignored, and the screen stays open.
        RequestParams params = new RequestParams(AppRequestUrl.DELETE_CAR_INFO);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("did", did);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>() {
                }.getType());
                if (bean.success) {
                    // The dispatch is gone, so its track entity named by did goes too.
                    // 设置实体名称
                    DeleteEntityRequest deleteEntityRequest = new DeleteEntityRequest();
                    // The track entity shares its name with the order id, so the deletion targets
                    // the entity created for this order.
                    deleteEntityRequest.setEntityName(did);
                    BaseApplication.getInstance().initRequest(deleteEntityRequest);
                    trackUtils1.mTraceClient.deleteEntity(deleteEntityRequest, onEntityListener);
                    SendCarListEventBean bean1 = new SendCarListEventBean();
                    // Posts a list event with its default actionCode so the list screen can
                    // refresh, then closes this screen without waiting for the entity deletion.
                    EventBus.getDefault().post(bean1);
                    finish();
                } else {
                    MyToastUtil.showToast(UpdateSendCarAct.this, bean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }
        });
    }

    // 删除实体监听器
    OnEntityListener onEntityListener = new OnEntityListener() {

        // 删除实体回调
        @Override
        public void onDeleteEntityCallback(DeleteEntityResponse response) {
            super.onDeleteEntityCallback(response);
            // The entity deletion result is only logged and does not affect the screen.
            Log.e("xxx", response.toString());
        }
    };

    /**
     * 拼接选中车辆的司机userId与carId
     */
    private void getCarId() {
        // Collects checked entries in HashMap iteration order, which has no defined order. Then it
        // encodes each driver as "userId,code" and each car as "carId,code", joined by '#'.
        selectList = new ArrayList<>();
        StringBuilder userStr = new StringBuilder();/*userId */
        StringBuilder carStr = new StringBuilder();/*选中车辆carId*/
        for (CarInfoListBean.carInfoM carInfoM : map.keySet()) {
            if (map.get(carInfoM)) {
                selectList.add(carInfoM);/*选中的carInfoM*/
            }
        }
        if (selectList != null && selectList.size() == 1) {
            Log.e("xxx", "只有一条");
            Log.e("xxx", "单条id" + selectList.get(0).userId + "---" + carUserId);
            // With one selected car, its driver gets code 0 if the order had no driver, or if a
            // different driver is chosen, in which case the old driver is added with code 1. The
            // same driver gets 2 when all six tracked fields still match the loaded values, and 1
            // otherwise.
            if (TextUtils.isEmpty(carUserId)) {
                userStr.append(selectList.get(0).userId + ",0#");
            } else {
                if (selectList.get(0).userId.equals(carUserId)) {
                    if (cause.equals(StrUtil.getEditTextString(et_cause))
                            && startTime.equals(StrUtil.getTextViewString(tv_startTime))
                            && endTime.equals(StrUtil.getTextViewString(tv_endTime))
                            && startSite.equals(StrUtil.getEditTextString(et_startSite))
                            && endSite.equals(StrUtil.getEditTextString(et_endSite))
                            && mileage.equals(StrUtil.getEditTextString(et_mileage))) {
                        userStr.append(selectList.get(0).userId + ",2#");
                    } else {
                        userStr.append(selectList.get(0).userId + ",1#");
                    }
                } else {
                    userStr.append(selectList.get(0).userId + ",0#");
                    userStr.append(carUserId + ",1#");

                }
            }
            // A single selected car is always sent with code 1.
            carStr.append(selectList.get(0).carId + ",1#");
        } else if (selectList != null && selectList.size() > 1) {
            Log.e("xxx", "多条");
            for (CarInfoListBean.carInfoM carInfoM : selectList) {
                Log.e("xxx", "多条id---" + carInfoM.userId + "---" + carUserId);
                // For several cars, the loaded driver gets 2 or 1 by the same unchanged-fields
                // test. Every other driver gets 0.
                if (!TextUtils.isEmpty(carUserId)) {
                    if (carInfoM.userId.equals(carUserId)) {
                        if (cause.equals(StrUtil.getEditTextString(et_cause))
                                && startTime.equals(StrUtil.getTextViewString(tv_startTime))
                                && endTime.equals(StrUtil.getTextViewString(tv_endTime))
                                && startSite.equals(StrUtil.getEditTextString(et_startSite))
                                && endSite.equals(StrUtil.getEditTextString(et_endSite))
                                && mileage.equals(StrUtil.getEditTextString(et_mileage))) {
                            userStr.append(carInfoM.userId + ",2#");
                        } else {
                            userStr.append(carInfoM.userId + ",1#");
                        }
                    } else {
                        userStr.append(carInfoM.userId + ",0#");
                    }
                } else {
                    userStr.append(carInfoM.userId + ",0#");
                }

                // With no carId passed in, the first entry in selection order is marked 1.
                // Otherwise the entry matching carId is marked 1, and all others get 0.
                if (TextUtils.isEmpty(carId)) {
                    if (carInfoM == selectList.get(0)) {
                        carStr.append(carInfoM.carId + ",1#");
                    } else {
                        carStr.append(carInfoM.carId + ",0#");
                    }
                } else {
                    if (carInfoM.carId.equals(carId)) {
                        carStr.append(carInfoM.carId + ",1#");
                    } else {
                        carStr.append(carInfoM.carId + ",0#");
                    }
                }

            }
            if (!TextUtils.isEmpty(carUserId)) {
                // A leading '#' is added so that only whole ids at the start of an entry match.
                // For example, carUserId "12" does not match "112,0#". The old driver is then
                // added with code 1 when none of the chosen cars belongs to them.
                if (!("#" + userStr).contains("#" + carUserId + ",")) {
                    userStr.append(carUserId + ",1#");
                }
            }
        } else {
            // With nothing selected, only the old driver is sent, with code 1, and carIds stays
            // empty.
            if (!TextUtils.isEmpty(carUserId)) {
                userStr.append(carUserId + ",1#");
            }
        }
        // Removes the trailing '#', so "u2,0#u1,1#" becomes "u2,0#u1,1".
        if (userStr.length() > 0) {
            userStr.deleteCharAt(userStr.length() - 1);
        }
        if (carStr.length() > 0) {
            carStr.deleteCharAt(carStr.length() - 1);
        }
        Log.e("xxx", "userIds---" + userStr.toString());
        Log.e("xxx", "carIds---" + carStr.toString());
        driverUserIds = userStr.toString();
        driverCarIds = carStr.toString();
    }

    /**
     * 提交修改后的派车单
     */
    private void addCarInfo() {
        // The encoded strings are already built, so the list is not needed for the request.
        if (selectList != null) {
            selectList.clear();
        }
        Log.e("xxx", "请求userIds---" + driverUserIds);
        Log.e("xxx", "请求carIds---" + driverCarIds);
        RequestParams params = new RequestParams(AppRequestUrl.SAVE_CAR_DISPATCH);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("userIds", driverUserIds);
        params.addBodyParameter("did", did);
        params.addBodyParameter("carNo", carNo);/*车牌号*/
        params.addBodyParameter("cause", et_cause.getText().toString());
        params.addBodyParameter("startTime", tv_startTime.getText().toString());
        params.addBodyParameter("endTime", tv_endTime.getText().toString());
        params.addBodyParameter("startSite", et_startSite.getText().toString());
        params.addBodyParameter("endSite", et_endSite.getText().toString());
        params.addBodyParameter("mileage", et_mileage.getText().toString());
        params.addBodyParameter("carIds", driverCarIds);
        // Coordinates are sent as decimal text, and zeros are sent when no point was picked.
        params.addBodyParameter("startLatitude", startLatitude + "");/*起点所选地址的纬度*/
        params.addBodyParameter("startLongitude", startLongitude + "");/*起点所选地址的经度*/
        params.addBodyParameter("endLatitude", endLatitude + "");/*终点所选地址的纬度*/
        params.addBodyParameter("endLongitude", endLongitude + "");/*终点所选地址的经度*/
        // Status and the actual-trip values are sent as loaded, because this screen does not edit
        // them.
        params.addBodyParameter("status", dispatchStatus + "");/*派车状态*/
        params.addBodyParameter("factstartTime", factstartTime + "");/*实际开始时间*/
        params.addBodyParameter("factendtTime", factendtTime + "");/*实际结束时间*/
        params.addBodyParameter("factMileage", factMileage);/*实际里程*/
        params.addBodyParameter("keepTime", keepTime);/*用时*/
        params.addBodyParameter("remark", et_remark.getText().toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                hideLoading();
                BaseBean bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>() {
                }.getType());
                if (bean.success) {
                    SendCarListEventBean bean1 = new SendCarListEventBean();
                    // actionCode 2 tells the list screen that an order was modified. The screen
                    // then closes.
                    bean1.actionCode = 2;
                    EventBus.getDefault().post(bean1);
                    MyToastUtil.showToast(UpdateSendCarAct.this, "修改成功");
                    finish();
                } else {
                    // On a rejected save, the message is shown and the screen stays open for
                    // another attempt.
                    if (selectList != null) {
                        selectList.clear();
                    }
                    MyToastUtil.showToast(UpdateSendCarAct.this, bean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                hideLoading();
                MyToastUtil.showToast(UpdateSendCarAct.this, "修改失败");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }
        });
    }


    /**
     * 选择时间
     */
    private void pickDateTime() {
        // The dialog is built on each open, so the dateStr, h and m computed on this click reach it.
        dateTimeDailog = null;
        if (dateTimeDailog == null) {
            dateTimeDailog = new DateTimeDailog(this, dateStr, true, true, h, m);
            dateTimeDailog.setListener(new DateTimeDailog.DateTimeDailogListener() {
                @Override
                public void onConfirm(String time) {
                    if (status == 0) {
                        tv_startTime.setText(time);
                    } else {
                        tv_endTime.setText(time);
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
     * loading布局相关
     */
    private void setShowPageLaoyout(int tag) {
        // The four state layouts are looked up once, on first use.
        if (ll_loading == null) {
            ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
            ll_noData = (LinearLayout) findViewById(R.id.ll_noData);
        }
        // Each known tag shows exactly one of the four layouts. Tags other than 0 to 3 change
        // nothing.
        if (tag == 0) {//加载中页面
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
            ll_noData.setVisibility(View.GONE);
        } else if (tag == 1) {//加载成功页面
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
            ll_noData.setVisibility(View.GONE);
        } else if (tag == 2) {//加载失败页面
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
            ll_noData.setVisibility(View.GONE);
        } else if (tag == 3) {//暂无数据页面
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_noData.setVisibility(View.VISIBLE);
        }
    }

}
