/*
 * Shows one vehicle dispatch order to its driver and moves it through three states: dispatched
 * (status 0), out on the road (status 2) and returned (any other status). fillData reads the order
 * id and status from the Intent, then getSendCarInfo loads the record and sets the buttons, and
 * getDispatchTime fills in the actual times and mileage. Pressing start stamps a start time and
 * calls addTask, which on success starts the trace upload and the background service. Pressing end
 * stamps an end time, stops the trace and asks the trace client for the distance; its callback
 * calls addTask, which stops the services. The fields isTask, taskState, closeStatspack and s
 * carry state between these asynchronous steps, and a one-second timer keeps the elapsed-time
 * label ticking.
 */
package com.weltanor.makeplay.sendCarList;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.trace.api.track.DistanceRequest;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.TransportMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.shihoo.daemon.DaemonEnv;
import com.shihoo.daemon.IntentWrapper;
import com.shihoo.daemon.WatchProcessPrefHelper;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.base.BaseApplication;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sendCar.bean.DriverSendCarEventBean;
import com.weltanor.makeplay.sendCar.bean.SendCarInfoBean;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.DateUtils;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.utils.MainWorkService;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.utils.StrUtil;
import com.weltanor.makeplay.utils.TrackUtils1;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 司机派车单详情
 */
public class DriverSendCarInfoAct extends BaseAcitvity implements View.OnClickListener, SensorEventListener {
    private RelativeLayout rl_back;
    private Button bt_start, bt_end;
    /**
     * Order id taken from the Intent extra "did". It is sent with every request, used as the trace
     * entity name, and kept in preferences while a trip is running.
     */
    private String did;
    private TextView tv_title, et_cause, tv_startTime, tv_endTime, tv_sendTime, et_startSite, et_endSite,
            et_mileage, tv_factstartTime, tv_factendtTime, tv_factMileage, tv_keepTime, tv_reload,
            et_remarks, tv_remarkoutput;
    private LinearLayout ll_startInfo, ll_endInfo, ll_sendTime;
    /**
     * Filled in when the buttons are pressed. They start as empty strings, so a start request
     * sends an empty end time and an empty mileage.
     */
    private String factstartTime = "", factendtTime = "", factMileage = "", carId, keepTime = "";
    private BaseApplication trackApp;
    private PowerManager powerManager;
    private SensorManager mSensorManager;
    private LocationManager lm;
    /**
     * Set to 0 by the start button and 1 by the end button, then sent as text in addTask.
     */
    private int closeStatspack;
    private double distance;
    /**
     * status is the order status from the server and picks the first button layout. status1 is the
     * status from the Intent. isTask picks what addTask does on success: 0 after start, 1 after
     * end.
     */
    private int status, status1, isTask;
    private TrackUtils1 trackUtils1;
    /**
     * Actual start time string set by getDispatchTime. It is the baseline for the ticking duration
     * and the start of the distance query, and it stays null until that request succeeds.
     */
    private String s;

    @Override
    protected void initView() {
        trackUtils1 = TrackUtils1.getInstance(this);
        setContentView(R.layout.activity_driver_send_car_info);
        tv_title = findViewById(R.id.tv_title);
        tv_reload = findViewById(R.id.tv_reload);
        rl_back = findViewById(R.id.rl_back);
        et_cause = findViewById(R.id.et_cause);
        tv_startTime = findViewById(R.id.tv_startTime);
        tv_endTime = findViewById(R.id.tv_endTime);
        et_startSite = findViewById(R.id.et_startSite);
        et_endSite = findViewById(R.id.et_endSite);
        et_mileage = findViewById(R.id.et_mileage);
        ll_sendTime = findViewById(R.id.ll_sendTime);
        ll_sendTime.setVisibility(View.VISIBLE);
        tv_sendTime = findViewById(R.id.tv_sendTime);
        bt_start = findViewById(R.id.bt_start);
        bt_end = findViewById(R.id.bt_end);

        ll_startInfo = findViewById(R.id.ll_startInfo);
        tv_factstartTime = findViewById(R.id.tv_factstartTime);
        tv_keepTime = findViewById(R.id.tv_keepTime);
        ll_endInfo = findViewById(R.id.ll_endInfo);
        tv_factendtTime = findViewById(R.id.tv_factendtTime);
        tv_factMileage = findViewById(R.id.tv_factMileage);

        et_remarks = findViewById(R.id.et_remarks);
        tv_remarkoutput = findViewById(R.id.tv_remarkoutput);

        // The application context is cast to BaseApplication and used for the package name and the
        // power service.
        trackApp = (BaseApplication) getApplicationContext();
        tv_remarkoutput.setMovementMethod(ScrollingMovementMethod.getInstance());

        //获取传感器管理服务
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        powerManager = (PowerManager) trackApp.getSystemService(Context.POWER_SERVICE);
    }

    @Override
    protected void setListener() {//点击事件
        rl_back.setOnClickListener(this);
        bt_start.setOnClickListener(this);
        bt_end.setOnClickListener(this);

        // Opens the remarks screen with the loaded record and the order id. datalist is filled by
        // getSendCarInfo, so a tap before that response arrives passes an empty list.
        et_remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DriverSendCarInfoAct.this, DriverRemarksAct.class);
                intent.putExtra("data", (Serializable) datalist);
                intent.putExtra("did", did);
                startActivity(intent);
            }
        });

        //下面为了调整scrollview和textview的焦点问题
        tv_remarkoutput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.tv_remarkoutput:
                        if (canVerticalScroll(tv_remarkoutput)) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }

                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Compares the text layout height with the visible height minus compound padding. Example:
     * layout 600, view 300, padding 10 and 10 gives an extent of 280 and a difference of 320. At
     * scrollY 0 the check is 0 < 319, so the result is true. When the content is shorter, the
     * difference is negative and the result is false.
     */
    private boolean canVerticalScroll(TextView textView) {
        //滚动的距离
        int scrollY = textView.getScrollY();
        //控件内容的总高度
        int scrollRange = textView.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = textView.getHeight() - textView.getCompoundPaddingTop() - textView.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Override
    protected void fillData() {
        // The location manager is fetched here, not in initView. It is needed by the start
        // button's GPS check.
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Intent intent = getIntent();
        did = intent.getStringExtra("did");
        // A missing extra gives 0. Status 2 means a trip is under way, so the trace for this order
        // is started again. onRestart calls fillData too, which is why addTask removes this extra
        // after a return.
        status1 = intent.getIntExtra("status", 0);
        if (status1 == 2) {
            trackUtils1.setTrace(did);
        }
        getSendCarInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() { //监听方向传感器
        super.onResume();
        // Registered on every resume and unregistered in onPause, so the listener is only active
        // while the screen is in front.
        mSensorManager.registerListener(this, mSensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);

        //请求忽略电池优化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = trackApp.getPackageName();
            boolean isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName);
            if (!isIgnoring) {
                Intent intents = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intents.setData(Uri.parse("package:" + packageName));
                try {
                    startActivity(intents);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * At most one timer is kept. It is replaced in onEventMainThread and cancelled in onDestroy.
     */
    private Timer timer;

    //EventBus接受消息
    public void onEventMainThread(DriverSendCarInforEventBean bean) {
        if (bean.actionCode == 1) {
            hideLoading();
        } else {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer("计时器");
            timer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    // The message content is ignored by the handler. The null check matters
                    // because the end button and onDestroy set handler to null, after which ticks
                    // no longer reach the UI.
                    Message message = new Message();
                    message.obj = 0;
                    if (null != handler) {   //判空，以免空指针异常
                        handler.sendMessage(message);
                    }
                }

            }, 0, 1000);
        }

    }

    /**
     * Created on the main thread as a field initializer, so handleMessage runs there and may touch
     * views. Each tick formats the current time and shows the elapsed time from s to now, using
     * the same pattern that s was stored in.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Date dt = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String enddate = sdf.format(dt);
            Log.e("xxx", "计时---" + CommonUtils.getDistanceTime(s, enddate));
            tv_keepTime.setText(CommonUtils.getDistanceTime(s, enddate));
        }
    };

    /**
     * The default of 2 makes getDispatchTime leave the layout chosen by getSendCarInfo. It becomes
     * 0 after a start press and 1 after an end press.
     */
    private int taskState = 2;
    /**
     * Holds only the current order record. It is cleared and refilled on each load and passed to
     * the remarks screen.
     */
    private List<SendCarInfoBean.CarDispatch> datalist = new ArrayList<>();

    /**
     * Posts the crew, user and order ids, then parses the reply as BaseBean of SendCarInfoBean. On
     * success it fills the fields and chooses the layout from status. Network errors are ignored.
     */
    private void getSendCarInfo() {//获取派车单信息
        RequestParams request = new RequestParams(AppRequestUrl.CAR_DISPATCH_INFO);
        request.addBodyParameter("crewId", currentCrewId);
        request.addBodyParameter("userId", currentUserId);
        request.addBodyParameter("did", did);
        Log.e("xxx", "获取派车单信息---" + request.toString());
        HttpHelper.requestByPost(request, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "获取派车单信息结果---" + result);
                Gson gson = MyGson.getInstance();
                Type type = new TypeToken<BaseBean<SendCarInfoBean>>() {
                }.getType();
                BaseBean<SendCarInfoBean> baseBean = gson.fromJson(result, type);
                if (baseBean.success) {
                    datalist.clear();
                    datalist.add(baseBean.data.carDispatch);
                    tv_title.setText(baseBean.data.carDispatch.carNo);
                    et_cause.setText(baseBean.data.carDispatch.cause);
                    tv_startTime.setText(baseBean.data.carDispatch.startTime);
                    tv_endTime.setText(baseBean.data.carDispatch.endTime);
                    et_startSite.setText(baseBean.data.carDispatch.startSite);
                    et_endSite.setText(baseBean.data.carDispatch.endSite);
                    et_mileage.setText(baseBean.data.carDispatch.mileage);
                    tv_sendTime.setText(baseBean.data.carDispatch.createTime);
                    tv_remarkoutput.setText(baseBean.data.carDispatch.remark);
                    status = baseBean.data.carDispatch.status;
                    // Status 0 enables only start and hides both info sections. Status 2 enables
                    // only end and shows the start section. Any other status disables both buttons
                    // and shows both sections. Only the non-zero cases call getDispatchTime, since
                    // there are no actual times before the trip starts.
                    if (status == 0) {//派车
                        bt_start.setBackgroundResource(R.drawable.btn_bg_orange_select);
                        bt_end.setBackgroundResource(R.drawable.btn_bg_nomal);
                        bt_start.setEnabled(true);
                        bt_end.setEnabled(false);
                        ll_startInfo.setVisibility(View.GONE);
                        ll_endInfo.setVisibility(View.GONE);
                    } else if (status == 2) {//出车
                        bt_start.setBackgroundResource(R.drawable.btn_bg_nomal);
                        bt_end.setBackgroundResource(R.drawable.btn_bg_orange_select);
                        bt_start.setEnabled(false);
                        bt_end.setEnabled(true);
                        ll_startInfo.setVisibility(View.VISIBLE);
                        ll_endInfo.setVisibility(View.GONE);
                        getDispatchTime();
                    } else {//还车
                        bt_start.setBackgroundResource(R.drawable.btn_bg_nomal);
                        bt_end.setBackgroundResource(R.drawable.btn_bg_nomal);
                        bt_start.setEnabled(false);
                        bt_end.setEnabled(false);
                        ll_startInfo.setVisibility(View.VISIBLE);
                        ll_endInfo.setVisibility(View.VISIBLE);
                        getDispatchTime();
                    }
                } else {
                    MyToastUtil.showToast(DriverSendCarInfoAct.this, baseBean.message);
                }

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // The keep-alive whitelist prompt comes first. Without location permission, the button
            // only asks for it, and the driver must press start again. With GPS off, location
            // settings open and no task is sent. The flags are set before addTask, which reads
            // them.
            case R.id.bt_start://出车
                //保活
                IntentWrapper.whiteListMatters(this, "轨迹跟踪服务的持续运行");
                boolean hasPermission = XXPermissions.isHasPermission(DriverSendCarInfoAct.this, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
                if (hasPermission) {
                    closeStatspack = 0;
                    taskState = 0;
                    isTask = 0;
                    //判断GPS是否开启
                    if (lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                        showLoading(this);
                        Date dt = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The start time is stored as a local "yyyy-MM-dd HH:mm:ss" string.
                        // addTask sends it, and DateUtils parses this same format later.
                        factstartTime = sdf.format(dt);
                        addTask();
                    } else {
                        Toast.makeText(this, "系统检测到未开启GPS定位服务", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                } else {
                    //申请定位权限
                    requestPermission();
                }

                break;
            // The end flow is asynchronous. The flags are set first, the ticker's handler is
            // dropped, the stored order id is cleared, and the trace upload is closed. Then the
            // distance from s to the end time is queried. addTask runs only in mTrackListener's
            // callback, so the server gets the mileage after the query returns.
            case R.id.bt_end://还车
                isTask = 1;
                showLoading(this);
                closeStatspack = 1;
                if (handler != null) {
                    handler = null;
                }
                SharedPreferencesUtils.saveString(this, "did", "");
                taskState = 1;
                Date dt = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                factendtTime = sdf.format(dt);
                //终止轨迹上传
                trackUtils1.closeTrace();

                //查询轨迹 mTrackListener里面的请求到了去增添任务还车
                queryTrace(s, factendtTime, did);


                break;
        }
    }

    /**
     * The grant callback is empty, so after granting the driver presses start again. A denial
     * shows a dialog that leads to the system permission settings.
     */
    private void requestPermission() {
        XXPermissions.with(DriverSendCarInfoAct.this)
                .permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        //需要手动跳转下面界面权限开启
                        JumpPermissionSet.showHinDialog(DriverSendCarInfoAct.this);
                    }
                });
    }


    /**
     * 查询里程
     */
    public void queryTrace(String s, String enddate, String did) {
        int startTime = DateUtils.getTimestampByString(s);
        int endTime = DateUtils.getTimestampByString(enddate);
        // 轨迹服务ID
        long serviceId = 211961;
        // entity标识
        String entityName = did;

        // The tag comes from the application. The entity name is the order id, the same value
        // passed to setTrace, so the query covers the points uploaded for this order.
        DistanceRequest distanceRequest = new DistanceRequest(
                BaseApplication.getInstance().getTag(), serviceId, entityName);

        //起始时间
        distanceRequest.setStartTime(startTime);
        //结束时间
        distanceRequest.setEndTime(endTime);
        // 纠偏处理
        boolean isProcessed = true;
        distanceRequest.setProcessed(isProcessed);
        // 创建纠偏选项实例
        ProcessOption processOption = new ProcessOption();
        // 需要去噪
        processOption.setNeedDenoise(true);
        // 需要抽稀
        processOption.setNeedVacuate(true);
        // 设置需要抽稀精度
        processOption.setRadiusThreshold(100);
        // 设置交通方式为驾车
        processOption.setTransportMode(TransportMode.driving);
        // 设置纠偏选项
        distanceRequest.setProcessOption(processOption);

        // 设置里程填充方式为驾车
        distanceRequest.setSupplementMode(SupplementMode.driving);

        // 查询里程
        TrackUtils1.mTraceClient.queryDistance(distanceRequest, mTrackListener);

    }

    //里程查询回调
    OnTrackListener mTrackListener = new OnTrackListener() {
        @Override
        public void onDistanceCallback(DistanceResponse distanceResponse) {
            double distance = distanceResponse.getDistance();
            DecimalFormat decimalFormat = new DecimalFormat("######0.00");
            factMileage = decimalFormat.format(distance);
            Log.e("xxx", distance + "---里程----" + factMileage);

            //添加任务并更新UI
            addTask();

        }
    };

    /**
     * Start and end use the same endpoint. They differ in closeStatspack, which time fields are
     * filled, mileage, and the current text of the duration label. A successful call refreshes the
     * times and then acts on isTask. onFinished posts DriverSendCarEventBean after success,
     * failure or error alike, so any subscriber can refresh.
     */
    public void addTask() {//添加任务
        RequestParams request = new RequestParams(AppRequestUrl.ADD_TRACK);
        request.addBodyParameter("crewId", currentCrewId);
        request.addBodyParameter("userId", currentUserId);
        request.addBodyParameter("did", did);
        request.addBodyParameter("factstartTime", factstartTime);
        request.addBodyParameter("factendtTime", factendtTime);
        request.addBodyParameter("factMileage", factMileage);
        request.addBodyParameter("phonelo", CommonUtils.getDeviceId(this));
        request.addBodyParameter("closeStatspack", closeStatspack + "");
        request.addBodyParameter("keepTime", StrUtil.getTextViewString(tv_keepTime) + "");
        Log.e("xxx", "添加任务---" + request.toString());
        HttpHelper.requestByPost(request, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "添加任务结果---" + result);
                Gson gson = MyGson.getInstance();
                Type type = new TypeToken<BaseBean<SendCarInfoBean>>() {
                }.getType();
                BaseBean<SendCarInfoBean> baseBean = gson.fromJson(result, type);
                if (baseBean.success) {
                    getDispatchTime();
                    // After start, the order id is stored, the trace starts uploading under it,
                    // and the daemon flag is set before the work service is started.
                    if (isTask == 0) {
                        //点出车
                        SharedPreferencesUtils.saveString(DriverSendCarInfoAct.this, "did", did);
                        trackUtils1.setTrace(did);
                        //开启守护进程
                        WatchProcessPrefHelper.setIsStartSDaemon(getApplicationContext(), true);
                        //如果是已启动的状态，则不执行任何操作，因此也可以直接调用
                        DaemonEnv.startServiceSafely(getApplicationContext(), MainWorkService.class, false);

                    } else if (isTask == 1) {
                        //点还车
                        getIntent().removeExtra("status");

                        SharedPreferencesUtils.saveString(DriverSendCarInfoAct.this, "did", "");
                        //关闭守护进程
                        WatchProcessPrefHelper.setIsStartSDaemon(getApplicationContext(), false);
                        //停止所有服务
                        DaemonEnv.stopAllServices(getApplicationContext());
                    }

                } else {
                    // Loading is hidden here only on failure. On success, getDispatchTime hides
                    // it.
                    BaseAcitvity.hideLoading();
                    MyToastUtil.showToast(DriverSendCarInfoAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                BaseAcitvity.hideLoading();
                MyToastUtil.showToast(DriverSendCarInfoAct.this, "网络异常，请重试");
            }

            @Override
            public void onFinished() {
                //请求完网络后发击EventBus通知去更新界面
                DriverSendCarEventBean bean = new DriverSendCarEventBean();
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }


    /**
     * Loads the actual start and end times, the duration and the mileage, and hides loading on
     * success. s is set here. The mileage string is divided by 1000: "12345.678" becomes 12.345678
     * and shows as "12.35 公里". An empty value shows as "0 公里".
     */
    private void getDispatchTime() {//获取派车单时间等信息
        RequestParams request = new RequestParams(AppRequestUrl.DRIVER_DISPATCH_TIME);
        request.addBodyParameter("crewId", currentCrewId);
        request.addBodyParameter("userId", currentUserId);
        request.addBodyParameter("did", did);
        Log.e("xxx", "获取派车单时间---" + request.toString());
        HttpHelper.requestByPost(request, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "获取派车单时间结果---" + result);
                Gson gson = MyGson.getInstance();
                Type type = new TypeToken<BaseBean<DriverDispatchTimeBean>>() {
                }.getType();
                BaseBean<DriverDispatchTimeBean> baseBean = gson.fromJson(result, type);
                if (baseBean.success) {
                    BaseAcitvity.hideLoading();
                    s = baseBean.data.driverDispatchTimeList.factstartTime;
                    tv_factstartTime.setText(baseBean.data.driverDispatchTimeList.factstartTime);
                    tv_keepTime.setText(baseBean.data.driverDispatchTimeList.keepTime);
                    tv_factendtTime.setText(baseBean.data.driverDispatchTimeList.factendtTime);
                    if (!TextUtils.isEmpty(baseBean.data.driverDispatchTimeList.factMileage)) {
                        double distance = Double.parseDouble(baseBean.data.driverDispatchTimeList.factMileage) / 1000;
                        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
                        String nowTime = decimalFormat.format(distance);
                        tv_factMileage.setText(nowTime + " 公里");
                    } else {
                        tv_factMileage.setText(0 + " 公里");
                    }

                    // status is the value from the last getSendCarInfo, so this covers a trip that
                    // was already running when the screen opened. The label gets the time between
                    // the returned keepTime and now. The posted event reaches onEventMainThread,
                    // which starts the one-second ticker.
                    if (status == 2) {//出车
                        Date dt = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String enddate = sdf.format(dt);
                        CommonUtils.getDistanceTime(baseBean.data.driverDispatchTimeList.keepTime, enddate);
                        tv_keepTime.setText(CommonUtils.getDistanceTime(baseBean.data.driverDispatchTimeList.keepTime, enddate));

                        //请求完网络后发击EventBus通知去更新界面
                        DriverSendCarInforEventBean bean = new DriverSendCarInforEventBean();
                        EventBus.getDefault().post(bean);


                    }

                    // After a start press, the layout switches to trip-under-way, the duration is
                    // computed, and an event is posted to start the ticker. After an end press,
                    // both sections are shown and both buttons disabled. The default value 2
                    // leaves the layout unchanged.
                    if (taskState == 0) {
                        ll_startInfo.setVisibility(View.VISIBLE);
                        ll_endInfo.setVisibility(View.GONE);
                        bt_start.setBackgroundResource(R.drawable.btn_bg_nomal);
                        bt_end.setBackgroundResource(R.drawable.btn_bg_orange_select);
                        bt_start.setEnabled(false);
                        bt_end.setEnabled(true);

                        Date dt = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String enddate = sdf.format(dt);
                        CommonUtils.getDistanceTime(baseBean.data.driverDispatchTimeList.keepTime, enddate);
                        tv_keepTime.setText(CommonUtils.getDistanceTime(baseBean.data.driverDispatchTimeList.keepTime, enddate));

                        //请求完网络后发击EventBus通知去更新界面
                        DriverSendCarInforEventBean bean = new DriverSendCarInforEventBean();
                        EventBus.getDefault().post(bean);

                    } else if (taskState == 1) {
                        ll_startInfo.setVisibility(View.VISIBLE);
                        ll_endInfo.setVisibility(View.VISIBLE);
                        bt_start.setBackgroundResource(R.drawable.btn_bg_nomal);
                        bt_end.setBackgroundResource(R.drawable.btn_bg_nomal);
                        bt_start.setEnabled(false);
                        bt_end.setEnabled(false);

                    }
                } else {
                    BaseAcitvity.hideLoading();
                    MyToastUtil.showToast(DriverSendCarInfoAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                BaseAcitvity.hideLoading();
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }


    /**
     * Required by SensorEventListener, and left empty.
     */
    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume.
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Cancelling the timer ends its thread. Setting handler to null makes any tick already queued
     * on the timer thread skip the UI.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            handler = null;
        }
    }

    @Override
    public void onBackPressed() {
        IntentWrapper.onBackPressed(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        fillData();
    }

    public void startNotify() {
    }

}
