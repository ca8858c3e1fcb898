/*
 * Shows a Baidu map with a marker at a destination passed in the launching Intent, and a tappable
 * info window that shows the address. A LocationClient feeds the device's own position into the
 * map's location layer. initView builds the views, picks an info-window offset from screen height,
 * then calls setListener and fillData, which starts location updates and reads the destination.
 * The listener keeps myLatitude/myLongtitude current. These coordinates feed the "my location"
 * button and the navigation hand-off chosen from the info window: the Gaode app, the Baidu app or
 * Baidu web navigation. onDestroy releases the map and location resources.
 */
package com.weltanor.makeplay.map;

import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.SelectorDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图导航
 */
public class BaiDuMapAct extends BaseAcitvity {

    private RelativeLayout rl_back;
    private ImageView iv_my_location;
    private ImageView iv_address;
    private TextView tv_title;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private DisplayMetrics dm;
    BitmapDescriptor bitmap;

    private Marker mMarkerA;

    private double myLatitude;
    private double myLongtitude;
    private double toLatitude;
    private double toLongtitude;
    private LayoutInflater mInflater;
    private String targetAddress;
    private InfoWindow infoWindow;
    private int margrinInfoWindowH = 0;
    SelectorDialog sdg;

    @Override
    protected void initView() {
        // Runs before setContentView, so the MapView in the layout is created after the SDK has
        // been initialized.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.bai_du_map_layout);
        mInflater = LayoutInflater.from(this);

        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("拍摄地点导航");

        mMapView = findViewById(R.id.bmapView);
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();

        iv_my_location = findViewById(R.id.iv_my_location);
        iv_address = findViewById(R.id.iv_address);

        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Thresholds are checked from largest to smallest and the first match wins. For example,
        // heightPixels 2000 fails the 2500 test and matches 1900, giving -102. Taller screens get
        // a larger negative offset, which fillData passes to the InfoWindow.
        if (dm.heightPixels >= 2500) {
            margrinInfoWindowH = -125;
        } else if (dm.heightPixels >= 1900) {
            margrinInfoWindowH = -102;
        } else if (dm.heightPixels >= 1200) {
            margrinInfoWindowH = -90;
        } else if (dm.heightPixels >= 1150) {
            margrinInfoWindowH = -65;
        } else if (dm.heightPixels >= 700) {
            margrinInfoWindowH = -35;
        } else {
            margrinInfoWindowH = -10;
        }

        // Both calls rely on mBaiduMap and the views assigned above, so they must stay after them.
        setListener();
        fillData();
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Returning true marks the click as consumed, so tapping the marker itself does nothing
        // here; only the info window reacts.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });

        iv_my_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the last fix stored by the location listener; before the first fix both
                // fields are 0.0.
                LatLng latLng = new LatLng(myLatitude, myLongtitude);
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(update);
            }
        });

        iv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LatLng latLng = new LatLng(toLatitude, toLongtitude);
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(update);
            }
        });
    }

    @Override
    protected void fillData() {
        // Removes existing overlays before the marker and info window are added again.
        mBaiduMap.clear();
        //设置缩放比例
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14);
        mBaiduMap.setMapStatus(mapStatusUpdate);
        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark);
        // Location updates start before the destination is read. getIntent().getExtras() must be
        // non-null; a missing double key reads as 0.0.
        mapInitLocation();
        toLatitude = getIntent().getExtras().getDouble("toLatitude");
        toLongtitude = getIntent().getExtras().getDouble("toLongtitude");
        targetAddress = getIntent().getExtras().getString("targetAddress");
        //拍摄地定位
        final LatLng latLngB = new LatLng(toLatitude, toLongtitude);
        // The marker and info window are added only when both coordinates are nonzero, so missing
        // extras leave just the location layer.
        if (toLatitude != 0 && toLongtitude != 0) {
            MarkerOptions ooA = new MarkerOptions().position(latLngB)
                    .zIndex(9).icon(bitmap);
            ooA.animateType(MarkerOptions.MarkerAnimateType.drop);
            mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
            MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(latLngB);
            mBaiduMap.animateMapStatus(u2);
            View view = mInflater.inflate(R.layout.bai_du_mao_pup_layout, null);
            TextView tv_address = view.findViewById(R.id.tv_address);
            tv_address.setText(targetAddress);
            // This local bitmap shadows the icon field; onDestroy recycles only the field.
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
            infoWindow = new InfoWindow(bitmap, latLngB, margrinInfoWindowH, new InfoWindow.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick() {
                    // The dialog is built on the first tap only, so installed apps are checked
                    // once and later taps re-show the same dialog.
                    if (sdg == null) {
                        sdg = new SelectorDialog(BaiDuMapAct.this);
                        // diTuArr mirrors the dialog's buttons in order, so a selected position
                        // indexes back to its label. The web option is always added last, so the
                        // list holds one to three entries.
                        diTuArr.clear();
                        boolean isAvilibleGaoDE = CommonUtils.isAvilible(BaiDuMapAct.this, "com.autonavi.minimap");//检查高德地图有木有装
                        if (isAvilibleGaoDE) {
                            sdg.addButton("高德地图");
                            diTuArr.add("高德地图");
                        }
                        boolean isAvilibleBaidu = CommonUtils.isAvilible(BaiDuMapAct.this, "com.baidu.BaiduMap");//检查百度地图有木有装
                        if (isAvilibleBaidu) {
                            sdg.addButton("百度地图");
                            diTuArr.add("百度地图");
                        }

                        sdg.addButton("启动Web端百度地图导航");
                        diTuArr.add("启动Web端百度地图导航");

                        sdg.setListener(new SelectorDialog.SelectorDialogListener() {
                            @Override
                            public void onSelect(int position, SelectorDialog dialog) {
                                sdg.dismiss();

                                try {
                                    LatLng lngSydw = new LatLng(myLatitude, myLongtitude);
                                    LatLng lngBz = new LatLng(toLatitude, toLongtitude);
                                    // Labels are matched instead of raw positions because
                                    // positions shift with which apps are installed. With only the
                                    // Baidu app present, position 0 is "百度地图" and position 1 is
                                    // the web option.
                                    String s = diTuArr.get(position);
                                    if ("高德地图".equals(s)) {
                                        // The returned string is split at the comma; its first
                                        // part goes into the URI as lat and its second as lon.
                                        String latlng = CommonUtils.bd_decrypt(toLatitude, toLongtitude);
                                        String[] gaodePos = latlng.split(",");
                                        Intent intent = new Intent("android.intent.action.VIEW",
                                                android.net.Uri.parse("androidamap://navi?sourceApplication=剧易拍&lat=" + gaodePos[0] + "&lon=" + gaodePos[1] + "&dev=0&style=2"));
                                        // Restricting the Intent to the Gaode package keeps other
                                        // apps from handling the navi URI.
                                        intent.setPackage("com.autonavi.minimap");
                                        startActivity(intent); // 启动调用
                                    } else if ("百度地图".equals(s)) {
                                        // The current device position is the start point and the
                                        // marker position is the end.
                                        startNavi(lngSydw, lngBz);
                                    } else if ("启动Web端百度地图导航".equals(s)) {
                                        startWebNavi(lngSydw, lngBz);
                                    }
                                } catch (Exception e) {
                                    // Any failure in the three branches, such as a split yielding
                                    // too few parts, ends here with a toast instead of a crash.
                                    e.printStackTrace();
                                    MyToastUtil.showToast(BaiDuMapAct.this, "打开导航失败");
                                }
                            }

                            @Override
                            public void onCancnelled(SelectorDialog dialog) {
                            }
                        });
                        sdg.show();
                    } else {
                        sdg.show();
                    }
                }
            });
            mBaiduMap.showInfoWindow(infoWindow);
        }
    }

    /**
     * Reuses an existing client if one exists, but registers myListener on every call.
     */
    private void mapInitLocation() {
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        if (mLocClient == null) {
            mLocClient = new LocationClient(this);
        }
        mLocClient.registerLocationListener(myListener); // 注册监听函数

        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setOpenGps(true);// 打开gps
        // bd09ll is the map's own coordinate type, so fixes go straight into MyLocationData
        // without conversion.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A 1000 ms span asks for repeated fixes about once a second rather than a single one.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setNeedDeviceDirect(true);//可选，设置是否需要设备方向结果

        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 回收 bitmap 资源
        bitmap.recycle();
        // 退出时销毁定位
        if (mLocClient != null) {
            // The client is stopped before the listener is unregistered, so no callbacks arrive
            // during teardown.
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);
        }
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Nulling the view is what the listener checks to ignore fixes that arrive after
        // destruction.
        mMapView = null;
    }

    @Override
    protected void onResume() {
        // Forwards the activity lifecycle to the MapView, as the SDK expects.
        super.onResume();
        // 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // Paired with onResume so the map pauses while the activity is hidden.
        super.onPause();
        // 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    /**
     * 开始导航页面
     */
    private void startNavi(LatLng lngStart, LatLng lngEnd) {

        // 构建 导航参数
        NaviParaOption para = new NaviParaOption()
                .startPoint(lngStart)
                .endPoint(lngEnd)
                .startName("从这里开始")
                .endName("到这里结束");
        // Opens the installed Baidu Map app in bike navigation, with labelled start and end
        // points.
        BaiduMapNavigation.openBaiduMapBikeNavi(para, this);
    }

    /**
     * 启动web 百度地图
     *
     * @param lngStart
     * @param lngEnd
     */
    private void startWebNavi(LatLng lngStart, LatLng lngEnd) {
        NaviParaOption para = new NaviParaOption()
                .startPoint(lngStart)
                .endPoint(lngEnd);
        // Hands the same route to Baidu's web navigation, which needs no installed app; no point
        // names are set.
        BaiduMapNavigation.openWebBaiduMapNavi(para, this);
    }


    /**
     * 定位SDK监听函数
     */
    LocationClient mLocClient;
    /**
     * Created with the activity, so it exists before mapInitLocation registers it and onDestroy
     * unregisters it.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Filled inside the info-window click handler and read in onSelect.
     */
    List<String> diTuArr = new ArrayList<>();

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                // Skips null fixes and any fix received after onDestroy has nulled mMapView.
                return;
            }
            // Stored for the "my location" button and as the navigation start point.
            myLatitude = location.getLatitude();
            myLongtitude = location.getLongitude();

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true, null);
            // The configuration is reapplied on every fix: NORMAL mode, direction shown, and null
            // for the SDK's default icon.
            mBaiduMap.setMyLocationConfigeration(config);
        }

        /**
         * Not declared as an override; it is an empty method and is never called in this activity.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
