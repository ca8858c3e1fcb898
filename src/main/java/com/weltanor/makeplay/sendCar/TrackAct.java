/*
 * Displays a vehicle's driving route on a map for one dispatch record, taking the record id,
 * actual start and end times, mileage and status from the intent. For status 2 the range ends at
 * the current time; for status 1 the recorded end is used and the mileage is shown. Points come
 * either from the app server in pages of 10 (queryTrack) or from the trace client, page by page
 * and in windows of at most 24 hours. Each response appends to trackPoints and triggers the next
 * request until the range is covered, and only then is the whole list drawn once.
 */
package com.weltanor.makeplay.sendCar;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.TransportMode;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.base.BaseApplication;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sendCar.bean.QueryTrackBean;
import com.weltanor.makeplay.sendCar.bean.StartAndEnd;
import com.weltanor.makeplay.utils.BitmapUtil;
import com.weltanor.makeplay.utils.DateUtils;
import com.weltanor.makeplay.utils.MapUtil;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.TrackUtils1;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class TrackAct extends BaseAcitvity {


    private MapView track_mapView;
    private RelativeLayout rl_back; // 返回
    private MapUtil mapUtil = null;
    /**
     * Never changed in this class, so drawHistoryTrack always receives 0.
     */
    private int mCurrentDirection = 0;
    private long serviceId = 211961; // 轨迹服务ID
    /**
     * Page within the current trace-client window; reset to 1 when the next window starts.
     */
    private int pageIndex = 1; // 当前页码
    private HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest();
    private List<QueryTrackBean.TrackListBean> trackList;
    private TextView tv_trackInfo;

    private OnTrackListener mTrackListener = null;  //获取行车轨迹
    //查询历史轨迹的开始时间和结束时间和拿到的全部轨迹
    private List<LatLng> trackPoints = new ArrayList<LatLng>();
    /**
     * startTime and endTime bound the current query window, as timestamps from DateUtils; the
     * listener moves them forward.
     */
    private int startTime = 0;
    private int endTime = 0;
    private String did;
    /**
     * Recorded end minus the current window's start, in DateUtils timestamp units. A value above
     * 24*60*60 means more windows follow.
     */
    private int cha;
    /**
     * Paging state for queryTrack: 10 rows per server page, with pageNo starting at 1.
     */
    private int totalCount, pagesize = 10, pageNo = 1;

    private String factStartTime; // 开始时间
    private String factEndTime; //结束时间
    private int status;
    private List<StartAndEnd> startAndEnds;
    private TrackUtils1 trackUtils1;
    private LatLng trackStartPoint; // 首个有轨迹窗口的起点


    @Override
    protected void initView() {

        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        //注意该方法要再setContentView方法之前实现
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_track);

        trackUtils1 = TrackUtils1.getInstance(this);

        tv_trackInfo = (TextView) findViewById(R.id.tv_trackInfo);
        track_mapView = (MapView) findViewById(R.id.track_mapView);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);

        // 地图相关
        tv_title.setText("行车轨迹");
        mapUtil = MapUtil.getInstance();
        mapUtil.init(track_mapView);
        BitmapUtil.init();

        Intent intent = getIntent();
        factStartTime = intent.getStringExtra("factstartTime");
        factEndTime = intent.getStringExtra("factendtTime");
        did = intent.getStringExtra("did");
        String factMileage = intent.getStringExtra("factMileage");
        status = intent.getIntExtra("status", 0);
        // Must run before any queryHistoryTrack call, since each request passes mTrackListener.
        initListener(); // 初始化轨迹的监听程序

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s = sdf.format(date);
        if (status == 2) {
            // 用车中
            tv_trackInfo.setText("开始时间 : " + factStartTime);
            startTime = DateUtils.getTimestampByString(factStartTime);
            endTime = DateUtils.getTimestampByString(s);
            Log.e("xxx", "实际时间戳---开始---");

            factEndTime = s; // 用车中尚无结束时间，以当前时间为准
            cha = DateUtils.getTimestampByString(factEndTime) - DateUtils.getTimestampByString(factStartTime);
            Log.e("xxx", "cha---" + cha);
            // A range longer than a day is cut to 24 hours from the start, and the listener walks
            // through the remaining windows; both branches query this first window.
            if (cha > 24 * 60 * 60) {
                endTime = startTime + 24 * 60 * 60;
                queryHistoryTrack();
            } else {
                queryHistoryTrack();
            }
        } else if (status == 1) {
            // 已用车完成，显示里程
            Log.e("xxx", currentCrewId + "---" + currentUserId + "---" + did);
            startTime = DateUtils.getTimestampByString(factStartTime);
            endTime = DateUtils.getTimestampByString(factEndTime);
            Log.e("xxx", "实际时间戳---开始---");
            // Records that start more than 365 days back, as DateUtils.getOffectDay counts, are
            // loaded from the app server instead of the trace client.
            int i = DateUtils.getOffectDay(startTime, DateUtils.getTimestampByString(s));
            if (i > 365) {
                queryTrack();
            } else {
                cha = DateUtils.getTimestampByString(factEndTime) - DateUtils.getTimestampByString(factStartTime);
                Log.e("xxx", "cha---" + cha);
                if (cha > 24 * 60 * 60) {
                    endTime = startTime + 24 * 60 * 60;
                    queryHistoryTrack();
                } else {
                    queryHistoryTrack();
                }
            }

            // 显示里程
            if (!TextUtils.isEmpty(factMileage)) {
                // The mileage is divided by 1000 and shown with two decimals, so "15000" is shown
                // as "15.00" 公里. A non-numeric value throws NumberFormatException here.
                double aDouble = Double.parseDouble(factMileage);
                double mileage = aDouble / 1000;
                DecimalFormat df = new DecimalFormat("######0.00");
                s = df.format(mileage);
                tv_trackInfo.setText("开始时间 : " + factStartTime + "\n" + "结束时间 : " + factEndTime + "\n" + "里        程 : " + s + " 公里");
            } else {
                tv_trackInfo.setText("开始时间 : " + factStartTime + "\n" + "结束时间 : " + factEndTime + "\n" + "里        程 : 0 公里");
            }
        }
    }


    /**
     * Loads stored track points from the app server one page at a time. Each success stores
     * totalCount and either replaces trackList (page 1) or extends it. onFinished then requests
     * the next page, or, once the pages cover totalCount, converts every stored point and draws
     * them.
     */
    private void queryTrack() {

        RequestParams params = new RequestParams(AppRequestUrl.QUERY_TRACK);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("did", did);
        params.addBodyParameter("pagesize", pagesize + "");
        params.addBodyParameter("pageNo", pageNo + "");
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // 本地获取轨迹点
                Log.e("xxx", "本地轨迹---" + result);
                BaseBean<QueryTrackBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<QueryTrackBean>>() {
                }.getType());
                if (baseBean.success) {
                    totalCount = baseBean.data.totalCount;
                    if (pageNo == 1) {
                        trackList = baseBean.data.trackList; // 放到全局
                    } else {
                        trackList.addAll(baseBean.data.trackList);
                    }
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
                if (trackPoints == null) {
                    return; // 页面已关闭
                }
                // With totalCount 25, pages 1 (10) and 2 (20) request more, and page 3 (30 > 25)
                // draws. A failed request leaves totalCount unchanged, so a failure on page 1
                // draws with totalCount 0.
                if (pagesize * pageNo > totalCount) {
                    // 绘制轨迹点
                    if (trackList != null) {
                        for (int i = 0; i < trackList.size(); i++) {
                            LatLng latLng = MapUtil.convertTrace3Map(trackList.get(i).latitude, trackList.get(i).longitude);
                            trackPoints.add(latLng);
                        }
                    }
                    mapUtil.drawHistoryTrack(trackPoints, true, mCurrentDirection, null, null);
                } else {
                    pageNo++;
                    queryTrack();
                }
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

    }


    @Override
    protected void fillData() {

    }

    /**
     * 按设置的开始时间、结束时间查询当前终端的历史轨迹
     */
    private void queryHistoryTrack() {
        // The single historyTrackRequest field is reused for every page and window. initRequest
        // runs first and the settings below override it; only the start, end and page index change
        // between calls.
        BaseApplication instance = BaseApplication.getInstance();
        instance.initRequest(historyTrackRequest);
        historyTrackRequest.setProcessed(true); // 是否进行纠偏
        ProcessOption processOption = new ProcessOption();
        processOption.setTransportMode(TransportMode.driving); // 设置交通方式为驾车
        processOption.setNeedMapMatch(true); // 需要绑路
        historyTrackRequest.setProcessOption(processOption);
        historyTrackRequest.setSupplementMode(SupplementMode.driving);
        historyTrackRequest.setServiceId(serviceId); // 请求需包含的服务Id
        historyTrackRequest.setEntityName(did);
        historyTrackRequest.setStartTime(startTime); // 设置起始时间
        historyTrackRequest.setEndTime(endTime); // 设置结束时间
        historyTrackRequest.setPageIndex(pageIndex); // 页数从1开始
        // This size must match the 5000 in the listener's check total > pageIndex * 5000, or pages
        // are skipped or requested again.
        historyTrackRequest.setPageSize(5000);
        TrackUtils1.mTraceClient.queryHistoryTrack(historyTrackRequest, mTrackListener);
    }

    /**
     * 初始化OnTrackListener
     */
    private void initListener() {

        mTrackListener = new OnTrackListener() {

            // 历史轨迹回调
            @Override
            public void onHistoryTrackCallback(HistoryTrackResponse response) {
                try {
                    Log.e("xxx", "查询的轨迹结果----" + response.toString());
                    Log.e("xxx", "查询的里程----" + response.getDistance() + "查询的总条数---" + response.getTotal());
                    // 起点终点坐标
                    LatLng startPoint = new LatLng(response.getStartPoint().getLocation().getLatitude(), response.getStartPoint().getLocation().getLongitude());
                    LatLng endPoint = new LatLng(response.getEndPoint().getLocation().getLatitude(), response.getEndPoint().getLocation().getLongitude());

                    int total = response.getTotal();
                    if (response.getStatus() != 0) {
                        MyToastUtil.showToast(TrackAct.this, response.getMessage());

                    } else if (total == 0) {
                        MyToastUtil.showToast(TrackAct.this, "暂无轨迹信息");

                    } else {
                        List<TrackPoint> points = response.getTrackPoints();
                        // Only the first window that has points sets trackStartPoint, so the start
                        // marker stays at the journey start after later windows arrive.
                        if (trackStartPoint == null) {
                            trackStartPoint = startPoint;
                        }
                        if (points != null) {
                            for (TrackPoint trackPoint : points) {
                                Log.e("xxx", trackPoint.toString());
                                // Points at zero coordinates are skipped. The rest are converted
                                // for the map and appended across all pages and windows.
                                if (!CommonUtil.isZeroPoint(trackPoint.getLocation().getLatitude(), trackPoint.getLocation().getLongitude())) {
                                    trackPoints.add(MapUtil.convertTrace2Map(trackPoint.getLocation()));
                                }
                            }
                        }
                    }
                    Log.e("xxx", "长度---" + trackPoints.size());

                    // More pages in this window come first, then the next 24-hour window, and
                    // drawing happens only when both are done. For example, total 12000 requests
                    // pages 1, 2 and 3, and the check 12000 > 15000 fails after page 3.
                    if (total > pageIndex * 5000) {
                        pageIndex++;
                        historyTrackRequest.setPageIndex(pageIndex);
                        queryHistoryTrack();
                    } else if (cha > 24 * 60 * 60) {
                        pageIndex = 1;
                        startTime = endTime;
                        cha = DateUtils.getTimestampByString(factEndTime) - endTime;
                        if (cha > 24 * 60 * 60) {
                            endTime = startTime + 24 * 60 * 60;
                        } else {
                            endTime = DateUtils.getTimestampByString(factEndTime);
                        }
                        queryHistoryTrack();
                    } else {
                        // Both calls draw the collected list with the same markers. Only the
                        // boolean argument differs: false while the car is in use (status 2) and
                        // true otherwise.
                        if (status == 2) {
                            mapUtil.drawHistoryTrack(trackPoints, false, mCurrentDirection, trackStartPoint != null ? trackStartPoint : startPoint, endPoint);
                        } else {
                            mapUtil.drawHistoryTrack(trackPoints, true, mCurrentDirection, trackStartPoint != null ? trackStartPoint : startPoint, endPoint);
                        }
                    }
                } catch (Exception e) {
                    Log.e("xxx", "查询历史轨迹异常", e);
                    MyToastUtil.showToast(TrackAct.this, "轨迹加载失败");

                }
            }

            // 里程回调
            @Override
            public void onDistanceCallback(DistanceResponse response) {
                // Distance results are not used here; the mileage shown comes from the intent.
                super.onDistanceCallback(response);

            }
        };

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放集合
        if (trackPoints != null) {
            trackPoints.clear();
        }
        // Setting the list to null is what lets a late queryTrack response see in onFinished that
        // the screen is gone and skip drawing.
        trackPoints = null;
        // 清理地图信息
        mapUtil.clear();
        // BitmapUtil was set up in initView, so it is released here together with the map.
        BitmapUtil.clear();
    }

}
