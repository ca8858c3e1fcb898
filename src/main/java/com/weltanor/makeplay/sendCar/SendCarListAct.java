/*
 * Shows a paged list of car dispatch orders fetched by POST with optional filters, and lets the
 * user multi-select orders to mark them finished or to set their status to 0. getData loads pages
 * into carDispatch and the XListView adapter; pull-to-refresh, load-more, reload and filter events
 * change pageNo before calling it. A long press puts the adapter into selection mode, where
 * checkbox states live in map and the selected count in the title is refreshed through an EventBus
 * event. Marking orders finished builds one status record per selected order in getInfo, asks the
 * trace service asynchronously for the mileage of in-progress orders, and has updateStatusYes send
 * every record as one JSON array once the pending mileage replies are in.
 */
package com.weltanor.makeplay.sendCar;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.trace.api.track.DistanceRequest;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.TransportMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.base.BaseApplication;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sendCar.bean.SendCarListBean;
import com.weltanor.makeplay.sendCar.bean.SendCarListEventBean;
import com.weltanor.makeplay.sendCar.bean.UpdateOkStatusBean;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.DateUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.utils.TrackUtils1;
import com.weltanor.makeplay.view.XListView;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class SendCarListAct extends BaseAcitvity implements View.OnClickListener, XListView.IXListViewListener {
    private TextView tv_reload;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    private TextView tv_title;
    private TextView tv_action;
    private RelativeLayout rl_back;
    private XListView lv_sendCar;
    private Button btn_add;
    /**
     * Status value sent by updateStatusNo; the "cancel" button sets it to 0 just before sending.
     */
    private int status;
    private LinearLayout ll_noData;
    private int loadNum = 0;
    /**
     * pageNo is 1-based and goes up in onLoadMore; getData replaces the list when it is 1 and
     * appends otherwise, and a failed load steps it back.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Total page count reported by the server; it stays 0 until the first successful load, so the
     * first onFinished turns load-more off.
     */
    private int pageCount = 0;
    private MyListAdapter listAdapter;
    private LinearLayout ll_set_btn;
    private LinearLayout ll_operation_btn;
    private Button btn_setYes;
    private Button btn_setNo;
    /**
     * The filter fields start empty and are sent with every list request; they are replaced only
     * by a filter event with actionCode 0 and are passed back to the filter screen so it opens
     * with the current values.
     */
    private String carNumber = "";
    private String driver = "";
    private String startTime = "";
    private String endTime = "";
    private String endSite = "";
    private String cause = "";
    /**
     * Backing list shared with the adapter; it is swapped for a new list on page 1 and extended on
     * later pages.
     */
    private List<SendCarListBean.CarDispatchBean> carDispatch = new ArrayList<>();
    /**
     * Selection state for selection mode, keyed by the dispatch beans themselves; a long press
     * fills it with false for every loaded bean and leaving selection mode clears it.
     */
    private Map<SendCarListBean.CarDispatchBean, Boolean> map = new HashMap<>();
    /**
     * Comma-joined ids of the selected orders, rebuilt by getDid before each updateStatusNo call.
     */
    private String did = "";
    private double distance = 0;
    /**
     * These three fields carry the start time, end time and id of one in-progress order to
     * mTrackListener; each distance callback sets them first and mTrackListener clears them after
     * use.
     */
    private String endFactStartTime = "";
    private String endFactEndTime = "";
    private String factDid = "";
    private Handler handler = new Handler();
    /**
     * Count of distance queries started by getInfo whose replies have not yet arrived.
     */
    private int pendingDistance = 0;
    /**
     * Set when the delayed send finds replies still outstanding, so that the last reply triggers
     * updateStatusYes instead.
     */
    private boolean sendAfterDistance = false;
    /**
     * Records built for the "finished" request; getInfo creates a new list each time and the
     * distance callbacks append to it.
     */
    private List<UpdateOkStatusBean> statusBeans;
    private String dispatchs;
    /**
     * Read from preferences with true as default, so a missing value hides the bulk-operation and
     * relate controls.
     */
    private boolean readonly;
    private TextView tv_relate;
    private TrackUtils1 trackUtils1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_send_car_list);
        tv_reload = (TextView) findViewById(R.id.tv_reload);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("派车单");
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("筛选");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        lv_sendCar = (XListView) findViewById(R.id.lv_sendCar);
        btn_add = (Button) findViewById(R.id.btn_add);
        ll_noData = (LinearLayout) findViewById(R.id.ll_noData);
        ll_set_btn = (LinearLayout) findViewById(R.id.ll_set_btn);
        ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);
        btn_setYes = (Button) findViewById(R.id.btn_setYes);
        btn_setNo = (Button) findViewById(R.id.btn_setNo);
        tv_relate = (TextView) findViewById(R.id.tv_relate);

        // In read-only mode the bulk-operation bar stays hidden here and when selection mode ends.
        readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);
        if (readonly) {
            //只读，无一键操作
            ll_operation_btn.setVisibility(View.GONE);
            tv_relate.setVisibility(View.GONE);
        }

        // Starts in the loading state until the first request returns.
        setShowPageLaoyout(0);

        //定位
        trackUtils1 = TrackUtils1.getInstance(this);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_action.setOnClickListener(this);
        tv_reload.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_setYes.setOnClickListener(this);
        btn_setNo.setOnClickListener(this);
        lv_sendCar.setXListViewListener(this);
        tv_relate.setOnClickListener(this);

        //长按列表
        lv_sendCar.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Every loaded order starts unselected; orders loaded later have no entry, which
                // the adapter shows as unchecked.
                for (SendCarListBean.CarDispatchBean dispatchBean : carDispatch) {
                    map.put(dispatchBean, false);
                }
                // Selection mode: the adapter shows checkboxes, and the action text becomes
                // cancel, which onClick uses to tell the two modes apart.
                listAdapter.setIsNext(1);
                ll_set_btn.setVisibility(View.VISIBLE);
                ll_operation_btn.setVisibility(View.GONE);
                tv_title.setText("已选中0个");
                tv_action.setText("取消");
                // Returning true consumes the long press so the item click does not also open the
                // edit screen.
                return true;
            }
        });

        lv_sendCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted by one before the lookup, so list position 1 maps to the
                // first item in the adapter.
                SendCarListBean.CarDispatchBean carDispatchBean = listAdapter.getItem(position-1);
                Intent intent = new Intent(SendCarListAct.this, UpdateSendCarAct.class);
                intent.putExtra("did", carDispatchBean.did);
                intent.putExtra("carId", carDispatchBean.carId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void fillData() {
        getData();
    }

    /**
     * Posts the current page request with the filter fields; success shows the content layout and
     * stores the page, failure shows the reload layout, and onFinished then updates the empty
     * view, paging and adapter.
     */
    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.DISPATCH_LIST_INFO);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("pageSize", pageSize+"");
        params.addBodyParameter("pageNo", pageNo+"");
        params.addBodyParameter("carNumber", carNumber);
        params.addBodyParameter("driver", driver);
        params.addBodyParameter("startTime", startTime);
        params.addBodyParameter("endTime", endTime);
        params.addBodyParameter("endSite", endSite);
        params.addBodyParameter("cause", cause);
        Log.e("xxx", "车管首页---" +params.toString());

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                setShowPageLaoyout(1);
                Log.e("xxx","车管首页结果---"+result);
                BaseBean<SendCarListBean> baseBean = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean<SendCarListBean>>() {}.getType());

                // For pageNo 1 the list reference is replaced, so the adapter is given the new
                // list in onFinished through setLists.
                if (baseBean.success) {
                    pageCount = baseBean.data.pageCount;
                    if (pageNo == 1) {
                        carDispatch = baseBean.data.carDispatchList;
                    } else {
                        carDispatch.addAll(baseBean.data.carDispatchList);
                    }
                } else {
                    MyToastUtil.showToast(SendCarListAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                setShowPageLaoyout(2);
                // Undoes the increment made by onLoadMore so the next load-more asks for the same
                // page again; page 1 is never stepped below.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            // Runs after the success or error handler and updates the empty view, paging state and
            // adapter in both cases.
            @Override
            public void onFinished() {
                loadNum++;
                // Shows the empty-data view when the list is null or empty, for example when the
                // first page fails to load.
                if (carDispatch != null && carDispatch.size() > 0) {
                    ll_noData.setVisibility(View.GONE);
                    lv_sendCar.setVisibility(View.VISIBLE);
                } else {
                    ll_noData.setVisibility(View.VISIBLE);
                    lv_sendCar.setVisibility(View.GONE);
                }

                // Load-more is off once the current page reaches the last one: with pageCount 3,
                // pageNo 3 disables it and pageNo 2 keeps it on.
                if (pageNo >= pageCount) {
                    lv_sendCar.stopLoadMore("");
                    lv_sendCar.setPullRefreshEnable(true);
                    lv_sendCar.setPullLoadEnable(false);
                } else {
                    lv_sendCar.stopLoadMore("");
                    lv_sendCar.setPullRefreshEnable(true);
                    lv_sendCar.setPullLoadEnable(true);
                }

                // The adapter is created once on the first response; later responses hand it the
                // current list.
                if (listAdapter == null) {
                    listAdapter = new MyListAdapter(SendCarListAct.this, carDispatch, 0);
                    lv_sendCar.setAdapter(listAdapter);
                } else {
                    listAdapter.setLists(carDispatch);
                }

                lv_sendCar.stopRefresh();
                lv_sendCar.stopLoadMore();
                lv_sendCar.setRefreshTime("刚刚");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_action:
                // The same title-bar button filters in normal mode and cancels in selection mode;
                // its text decides which.
                String action = tv_action.getText().toString();
                if ("筛选".equals(action)) {
                    Intent intent = new Intent(this, SendCarScreenAct.class);
                    intent.putExtra("carNumber",carNumber);
                    intent.putExtra("driver",driver);
                    intent.putExtra("startTime",startTime);
                    intent.putExtra("endTime",endTime);
                    intent.putExtra("endSite",endSite);
                    intent.putExtra("cause",cause);

                    startActivity(intent);
                } else if ("取消".equals(action)) {
                    // Leaving selection mode drops all checkbox states and restores the normal
                    // title, action text and bottom bars.
                    if (map != null) {
                        map.clear();
                    }
                    listAdapter.setIsNext(0);
                    tv_title.setText("派车单");
                    tv_action.setText("筛选");
                    ll_set_btn.setVisibility(View.GONE);
                    ll_operation_btn.setVisibility(readonly ? View.GONE : View.VISIBLE);
                }
                break;
            case R.id.tv_reload:
                // Reload always restarts from the first page with the loading layout visible.
                pageNo = 1;
                setShowPageLaoyout(0);
                getData();
                break;
            case R.id.btn_add:
                startActivity(new Intent(this, AddSendCarAct.class));
                break;
            case R.id.btn_setYes:
                //点击完成
                getInfo();

                // The 500 ms delay gives the queryDistance callbacks started by getInfo time to
                // append in-progress items to statusBeans before updateStatusYes serialises the
                // list. If callbacks are still outstanding then, the last of them sends it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingDistance > 0) {
                            sendAfterDistance = true;
                        } else {
                            updateStatusYes();
                        }
                    }
                }, 500);
                break;
            case R.id.btn_setNo:
                //取消点击
                status = 0;
                getDid();
                updateStatusNo();
                break;
            case R.id.tv_relate:
                //关联
                startActivity(new Intent(this, RelateAct.class));
                break;
            default:
                break;
        }
    }

    /**
     * Joins the ids of checked orders with commas and drops the trailing comma, so ids "a" and "b"
     * give "a,b"; with nothing checked did becomes an empty string.
     */
    private void getDid() {
        StringBuilder stringBuilder = new StringBuilder();
        for (SendCarListBean.CarDispatchBean carDispatchBean : map.keySet()) {
            if (map.get(carDispatchBean)) {
                stringBuilder.append(carDispatchBean.did+",");
            }
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length()-1);
        }
        did = stringBuilder.toString();
    }

    /**
     * Builds one record per checked order: finished orders (status 1) get empty fields,
     * not-started orders (status 0) get the current time as both start and end with mileage "0",
     * and in-progress orders (status 2) start an asynchronous distance query whose callback adds
     * the record later. Orders with any other status are skipped.
     */
    private void getInfo() {
        statusBeans = new ArrayList<>();
        for (SendCarListBean.CarDispatchBean carDispatchBean : map.keySet()) {
            if (map.get(carDispatchBean)) {
                // Order of map iteration is not fixed, so the records may be sent in any order.
                if (carDispatchBean.status == 1) {
                    //已完成的不改
                    UpdateOkStatusBean statusBean = new UpdateOkStatusBean();
                    statusBean.factstartTime = "";
                    statusBean.factendtTime = "";
                    statusBean.factMileage = "";
                    statusBean.keepTime = "";
                    statusBean.did = carDispatchBean.did;
                    statusBeans.add(statusBean);
                } else if (carDispatchBean.status == 0) {
                    //未开始-设置为完成，时间为当前
                    Date date = new Date();
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentTime = df.format(date);

                    UpdateOkStatusBean statusBean = new UpdateOkStatusBean();
                    statusBean.factstartTime = currentTime;
                    statusBean.factendtTime = currentTime;
                    statusBean.factMileage = "0";
                    statusBean.keepTime = "0秒";
                    statusBean.did = carDispatchBean.did;
                    statusBeans.add(statusBean);
                } else if (carDispatchBean.status == 2) {
                    //进行中-设置为完成，时间为当前
                    Date date = new Date();
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentTime = df.format(date);
                    //①行驶里程需要通过计算得到，保留小数点后两位；②持续时间=实际结束时间-实际开始时间
                    pendingDistance++;
                    queryTrace(carDispatchBean.factstartTime, currentTime, carDispatchBean.did);

                    // These assignments are overwritten by the per-query listener before
                    // mTrackListener reads them.
                    endFactStartTime = carDispatchBean.factstartTime;
                    endFactEndTime = currentTime;
                    factDid = carDispatchBean.did;
                }
            }
        }
    }

    /**
     * Asks the trace client for the distance driven by the entity named by the order id between
     * the two times, after converting both time strings to timestamps with DateUtils.
     */
    private void queryTrace(String factstartTime, String factendtTime, String did) {
        int startTime = DateUtils.getTimestampByString(factstartTime);
        int endTime = DateUtils.getTimestampByString(factendtTime);
        DistanceRequest distanceRequest = new DistanceRequest(BaseApplication.getInstance().getTag(),
                211961L, did);
        distanceRequest.setStartTime(startTime);
        distanceRequest.setEndTime(endTime);

        // Requests processed track data: denoising, vacuating, a positioning-accuracy threshold
        // and driving mode, with driving used to fill gaps in the track.
        distanceRequest.setProcessed(true);
        ProcessOption processOption = new ProcessOption();
        processOption.setNeedDenoise(true);
        processOption.setNeedVacuate(true);
        // 设置定位精度阈值
        processOption.setRadiusThreshold(100);
        processOption.setTransportMode(TransportMode.driving);
        distanceRequest.setProcessOption(processOption);

        distanceRequest.setSupplementMode(SupplementMode.driving);

        // The listener carries this order's own times and id, since several queries can be
        // outstanding at once.
        TrackUtils1.mTraceClient.queryDistance(distanceRequest, createTrackListener(factstartTime, factendtTime, did));
    }

    /**
     * Wraps mTrackListener so each reply first restores its own order's start time, end time and
     * id into the shared fields; without this, two in-progress orders would both be recorded with
     * the values of the last order queried.
     */
    private OnTrackListener createTrackListener(final String factstartTime, final String factendtTime,
            final String did) {
        return new OnTrackListener() {
            @Override
            public void onDistanceCallback(DistanceResponse response) {
                endFactStartTime = factstartTime;
                endFactEndTime = factendtTime;
                factDid = did;
                mTrackListener.onDistanceCallback(response);
            }
        };
    }

    /**
     * Turns one distance reply into a finished record using the shared fields, appends it to
     * statusBeans, and sends the whole batch if it was the last outstanding reply and the delayed
     * send already gave way to it.
     */
    OnTrackListener mTrackListener = new OnTrackListener() {
        @Override
        public void onDistanceCallback(DistanceResponse response) {
            Log.e("xxx", "设置完成状态里程---"+response.getDistance());
            distance = response.getDistance();

            UpdateOkStatusBean statusBean = new UpdateOkStatusBean();
            statusBean.factstartTime = endFactStartTime;
            statusBean.factendtTime = endFactEndTime;
            //里程设置保留两位小数
            DecimalFormat decimalFormat = new DecimalFormat("######0.00");
            String distanceStr = decimalFormat.format(distance);

            Log.e("xxx", "转换前---"+distance+"转换后---"+distanceStr);

            statusBean.factMileage = distanceStr;
            // Duration text is computed by CommonUtils from the same start and end times used for
            // the distance query.
            statusBean.keepTime = CommonUtils.getDistanceTime(endFactStartTime, endFactEndTime);
            statusBean.did = factDid;
            statusBeans.add(statusBean);

            // Clearing the fields means a later reply never reuses this order's values without
            // setting its own.
            endFactStartTime = "";
            endFactEndTime = "";
            factDid = "";

            pendingDistance--;
            // If the 500 ms check has not yet run, the flag is false and that check sends the
            // batch once the counter is 0.
            if (pendingDistance <= 0 && sendAfterDistance) {
                pendingDistance = 0;
                sendAfterDistance = false;
                updateStatusYes();
            }
        }
    };

    /**
     * Sends the comma-joined ids and the status value; on success it leaves selection mode, shows
     * a success toast and posts a SendCarListEventBean on the default EventBus, and on a request
     * error it only shows a failure toast.
     */
    private void updateStatusNo() {
        RequestParams params = new RequestParams(AppRequestUrl.UPDATE_DISPATCH_LIST_INFO);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("did", did);
        params.addBodyParameter("status", status+"");
        Log.e("xxx", "设置状态---"+params.toString());

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx","设置状态结果---"+result);
                BaseBean<SendCarListBean.CarDispatchBean> baseBean = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean>() {}.getType());

                if (baseBean.success) {
                    if (map != null) {
                        map.clear();
                    }
                    listAdapter.setIsNext(0);
                    tv_title.setText("派车单");
                    tv_action.setText("筛选");
                    ll_set_btn.setVisibility(View.GONE);
                    ll_operation_btn.setVisibility(readonly ? View.GONE : View.VISIBLE);

                    MyToastUtil.showToast(SendCarListAct.this, "设置成功");
                    EventBus.getDefault().post(new SendCarListEventBean());
                } else {
                    MyToastUtil.showToast(SendCarListAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(SendCarListAct.this, "设置失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Serializes statusBeans to JSON for the dispatchs parameter; if statusBeans is still null the
     * dispatchs value from an earlier call is sent unchanged.
     */
    private void updateStatusYes() {
        if (statusBeans != null) {
            dispatchs = new Gson().toJson(statusBeans);
        }

        RequestParams params = new RequestParams(AppRequestUrl.UPDATE_OK_STATE);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("dispatchs", dispatchs);
        Log.e("xxx", "设置状态---"+params.toString());

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx","设置状态结果---"+result);
                BaseBean<SendCarListBean.CarDispatchBean> baseBean = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean>() {}.getType());

                // On success both the selection map and the sent records are cleared before
                // selection mode ends.
                if (baseBean.success) {
                    if (map != null) {
                        map.clear();
                    }
                    if (statusBeans != null) {
                        statusBeans.clear();
                    }

                    listAdapter.setIsNext(0);
                    tv_title.setText("派车单");
                    tv_action.setText("筛选");
                    ll_set_btn.setVisibility(View.GONE);
                    ll_operation_btn.setVisibility(readonly ? View.GONE : View.VISIBLE);

                    MyToastUtil.showToast(SendCarListAct.this, "设置成功");
                    EventBus.getDefault().post(new SendCarListEventBean());
                } else {
                    MyToastUtil.showToast(SendCarListAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(SendCarListAct.this, "设置失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }

    /**
     * Pull-to-refresh reloads from page 1, replacing the list.
     */
    @Override
    public void onRefresh() {
        pageNo = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Goes to the next page before loading; getData steps it back if the request fails.
        pageNo++;
        getData();
    }

    /**
     * EventBus delivers this on the main thread; actionCode 0 applies new filters and reloads page
     * 1, 1 recounts checked orders for the title, and any other code just reloads page 1.
     */
    public void onEventMainThread(SendCarListEventBean eventBean) {
        if (eventBean.actionCode == 0) {
            pageNo = 1;
            carNumber = eventBean.carNumber;
            driver = eventBean.driver;
            startTime = eventBean.startTime;
            endTime = eventBean.endTime;
            endSite = eventBean.endSite;
            cause = eventBean.cause;

            getData();
        } else if (eventBean.actionCode == 1) {
            // Counts only entries set to true, so orders never touched or unchecked again are not
            // counted.
            int num = 0;
            for (SendCarListBean.CarDispatchBean carDispatchBean : map.keySet()) {
                if (map.get(carDispatchBean)) {
                    num++;
                }
            }
            tv_title.setText("已选择"+num+"个");
        }  else {
            pageNo = 1;
            getData();
        }
    }

    /**
     * Switches between three containers looked up on first use: 0 shows loading, 1 shows content
     * and 2 shows reload; any other value changes nothing.
     */
    private void setShowPageLaoyout(int loadState) {
        if (ll_loading == null) {
            ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
        }

        if (loadState == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (loadState == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (loadState == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders each order row; isNext 0 is normal mode with a detail arrow and an active track
     * button, any other value is selection mode with a checkbox per row.
     */
    private class MyListAdapter extends MyBaseAdapter<SendCarListBean.CarDispatchBean> {
        private int isNext = 0;

        public MyListAdapter(Context context, List<SendCarListBean.CarDispatchBean> lists, int isNext) {
            super(context, lists);
            this.isNext = isNext;
        }

        /**
         * Redraws every visible row so switching mode takes effect at once.
         */
        public void setIsNext(int isNext) {
            this.isNext = isNext;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows keep their ViewHolder in the view tag, so the lookups below run only
            // for newly inflated rows.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.layout_send_car_item, null);
                viewHolder.tv_carNo = (TextView) convertView.findViewById(R.id.tv_carNo);
                viewHolder.tv_startTime = (TextView) convertView.findViewById(R.id.tv_startTime);
                viewHolder.tv_carNumber = (TextView) convertView.findViewById(R.id.tv_carNumber);
                viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                viewHolder.iv_track = (LinearLayout) convertView.findViewById(R.id.iv_track);
                viewHolder.iv_next = (ImageView) convertView.findViewById(R.id.iv_next);
                viewHolder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);

                convertView.setTag(viewHolder);
            }

            viewHolder.tv_carNo.setText(lists.get(position).carNo);
            viewHolder.tv_startTime.setText(lists.get(position).startTime);
            viewHolder.tv_carNumber.setText(lists.get(position).driver);
            int status = lists.get(position).status;
            // Not-started orders hide the track button but keep its space, so the rows stay
            // aligned.
            if (status == 0) {
                viewHolder.tv_status.setText("未开始");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.bt_cheng));
                viewHolder.iv_track.setVisibility(View.INVISIBLE);
            } else if (status == 1) {
                viewHolder.tv_status.setText("完成");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.hei_zi));
                viewHolder.iv_track.setVisibility(View.VISIBLE);
            } else if (status == 2) {
                viewHolder.tv_status.setText("进行中");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.lue_di));
                viewHolder.iv_track.setVisibility(View.VISIBLE);
            }

            if (isNext == 0) {
                viewHolder.iv_track.setEnabled(true);
                viewHolder.iv_next.setVisibility(View.VISIBLE);
                viewHolder.cb_select.setVisibility(View.GONE);
            } else {
                viewHolder.iv_track.setEnabled(false);
                viewHolder.cb_select.setVisibility(View.VISIBLE);
                viewHolder.iv_next.setVisibility(View.GONE);
                // Boolean.TRUE.equals treats a missing map entry as unchecked, which covers orders
                // loaded after selection mode began.
                viewHolder.cb_select.setChecked(Boolean.TRUE.equals(map.get(lists.get(position))));
            }
            // The listener is set on every bind because recycled rows move between positions; it
            // records the new checked state and posts actionCode 1 so the title count is
            // refreshed.
            viewHolder.cb_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox cb = (CheckBox)view;
                    boolean isCheck = cb.isChecked();
                    map.put(lists.get(position), isCheck);
                    SendCarListEventBean eventBean = new SendCarListEventBean();
                    eventBean.actionCode = 1;

                    EventBus.getDefault().post(eventBean);
                }
            });

            // Opens the track screen for the order in this row with its actual start and end
            // times, status and mileage.
            viewHolder.iv_track.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SendCarListBean.CarDispatchBean carDispatchBean = lists.get(position);
                    Intent intent = new Intent(context, TrackAct.class);
                    intent.putExtra("did",carDispatchBean.did);
                    intent.putExtra("factstartTime",carDispatchBean.factstartTime);
                    intent.putExtra("factendtTime",carDispatchBean.factendtTime);
                    intent.putExtra("status",carDispatchBean.status);
                    intent.putExtra("factMileage",carDispatchBean.factMileage);
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    /**
     * Holds the row's views so a recycled row is rebound without searching its layout again.
     */
    class ViewHolder{
        TextView tv_carNo;
        TextView tv_startTime;
        TextView tv_carNumber;
        TextView tv_status;
        LinearLayout iv_track;
        ImageView iv_next;
        CheckBox cb_select;
    }
}
