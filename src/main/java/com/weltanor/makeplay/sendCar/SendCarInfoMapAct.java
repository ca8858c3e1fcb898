/*
 * Lets the user choose a destination on a Baidu map and posts it through EventBus when the done
 * button is tapped. Intent extras supply the starting city, coordinates, address, state, isSE and
 * action, and the map centres on that destination or on the device's own location fix. The
 * destination can be set in three ways: by dragging the map (which starts a reverse geocode), by
 * tapping a nearby POI in the list, or by choosing a keyword suggestion from a popup under the
 * address field. All three share city, targetAddress, toLatitude and toLongtitude. The isFirst
 * flag decides whether a reverse-geocode result overwrites them or only refreshes the POI list.
 */
package com.weltanor.makeplay.sendCar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.sendCar.bean.AddSendCarEventBean;
import com.weltanor.makeplay.sendCar.bean.UpdateSendCarEventBean;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SoftKeyboardUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Registers itself in fillData as the geocoder's result listener, so reverse-geocode results
 * arrive in onGetReverseGeoCodeResult below.
 */
public class SendCarInfoMapAct extends BaseAcitvity implements OnGetGeoCoderResultListener{

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_action;
    private EditText et_targe_address;
    private LayoutInflater mInflater;
    private  MapView mMapView;
    private BaiduMap mBaiduMap;
    LocationClient mLocClient;
    /**
     * One instance is registered in mapInitLocation and unregistered in onDestroy; both calls must
     * get the same object.
     */
    public MyLocationListener myListener = new MyLocationListener();
    private String city;         //城市
    private String targetAddress;//目的地地址
    private LatLng toLatLng;     //目的地经纬度
    /**
     * A value of 0 in both coordinates means no destination; fillData and the location listener
     * both test toLatitude and toLongtitude against 0 to decide where to centre.
     */
    private double toLatitude;      //目的地纬度
    private double toLongtitude;    //目的地经度
    private ListView lv_poiList;
    private PoiAdapter poiAdapter;
    /**
     * Read from the extras with a default of 0; only 0 pre-fills the address field with
     * targetAddress.
     */
    private int state;
    private ImageView iv_my_location;
    /**
     * Last device fix, written on every location callback; stays 0 until the first fix arrives.
     */
    private double myLatitude;
    private double myLongtitude;
    /**
     * Taken from the intent and copied unchanged into whichever event bean is posted.
     */
    private String isSE;
    /**
     * "add" selects AddSendCarEventBean; any other value selects UpdateSendCarEventBean.
     */
    private String action;

    @Override
    protected void initView() {
        // The Baidu SDK must be initialised before setContentView inflates the layout that
        // contains the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.send_car_map_layout);
        mInflater=LayoutInflater.from(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("");

        tv_action = (TextView) findViewById(R.id.tv_action);
        // The title is left empty and the action label becomes the done button handled in
        // setListener.
        tv_action.setText("完成");

        et_targe_address = (EditText) findViewById(R.id.et_targe_address);

        lv_poiList = (ListView) findViewById(R.id.lv_poiList);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showScaleControl(false);
        // 去掉放大缩小按钮
        mMapView.showZoomControls(false);
        // Every later map call (centring, zoom, location layer, listeners) goes through this
        // BaiduMap.
        mBaiduMap = mMapView.getMap();
        iv_my_location = (ImageView) findViewById(R.id.iv_my_location);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_my_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing isFirst makes the reverse geocode that runs when this animation ends
                // overwrite the field, city and coordinates with the address at the device's
                // position.
                isFirst=false;
                // Uses the last fix; before any fix this centres on 0, 0.
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(myLatitude, myLongtitude));
                mBaiduMap.animateMapStatus(u);
            }
        });

        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the suggestion popup and empties its rows before the activity finishes.
                if (popwindow!=null){
                    ll_transView.removeAllViews();
                    popwindow.dismiss();
                }


                // action comes from the intent extras and must be present, since equals is called
                // on it.
                if (action.equals("add")){
                    AddSendCarEventBean eventBean=new AddSendCarEventBean();
                    eventBean.actionCode=1;
                    eventBean.isSE=isSE;
                    eventBean.toLatitude=toLatitude;
                    eventBean.toLongtitude=toLongtitude;
                    // The posted address is the field's current text, not targetAddress, so text
                    // the user typed by hand is sent with whatever coordinates were last stored.
                    eventBean.targetAddress=et_targe_address.getText().toString();
                    EventBus.getDefault().post(eventBean);
                }else {
                    UpdateSendCarEventBean eventBean=new UpdateSendCarEventBean();
                    eventBean.actionCode=1;
                    eventBean.isSE=isSE;
                    eventBean.toLatitude=toLatitude;
                    eventBean.toLongtitude=toLongtitude;
                    eventBean.targetAddress=et_targe_address.getText().toString();
                    EventBus.getDefault().post(eventBean);
                }
                // Finishes only after posting, so subscribers get the bean while this screen
                // closes.
                finish();
            }
        });

        lv_poiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting isFirst keeps the POI's name and coordinates: the reverse geocode
                // started when this animation ends only rebuilds the POI list.
                isFirst=true;
                if (popwindow!=null){
                    popwindow.dismiss();
                }
                // Reads from the adapter built by the most recent reverse-geocode result.
                PoiInfo poiInfo= poiAdapter.getItem(position);
                et_targe_address.setText(poiInfo.name);
                et_targe_address.setSelection(et_targe_address.getText().length());
                toLatitude=poiInfo.location.latitude;
                toLongtitude=poiInfo.location.longitude;
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(poiInfo.location);
                mBaiduMap.animateMapStatus(u);
            }
        });
    }



    @Override
    protected void fillData() {
        mBaiduMap.clear();
        // Clears overlays and sets zoom level 17 before any centring.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
        mBaiduMap.setMapStatus(msu);

        // Both search objects must exist before any request below and before map moves call
        // getAddressLongitudeAndLatitude; onDestroy releases them.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);

        city = getIntent().getStringExtra("city");
        // getExtras() must not be null. A missing double reads as 0, so an absent coordinate
        // counts as no destination.
        toLatitude = getIntent().getExtras().getDouble("toLatitude");
        toLongtitude = getIntent().getExtras().getDouble("toLongtitude");
        targetAddress = getIntent().getExtras().getString("targetAddress");
        state = getIntent().getExtras().getInt("state", 0);
        isSE = getIntent().getExtras().getString("isSE");
        action=getIntent().getExtras().getString("action");
        toLatLng = new LatLng(toLatitude, toLongtitude);

        if (state == 0) {
            et_targe_address.setText(targetAddress);
            et_targe_address.setSelection(et_targe_address.getText().length());
        }

        // Centres on the passed destination when both coordinates are non-zero, otherwise on the
        // device position. That position is still 0, 0 here until the location listener's first
        // fix re-centres the map.
        if (toLatitude != 0 && toLongtitude != 0) {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(toLatitude, toLongtitude));
            mBaiduMap.animateMapStatus(u);
        } else {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(myLatitude, myLongtitude));
            mBaiduMap.animateMapStatus(u);
        }

        // Starts location updates only after the initial centring, so the first fix can re-centre
        // through the isFirstLoc branch.
        mapInitLocation();

        // jin becomes 1 after this block, so the first-entry geocode and suggestion request run at
        // most once per activity instance even if fillData runs again.
        if (jin==0){
            //第一次进来时检索地图中心地址并请求目的地建议
            isFirst=true;
            getAddressLongitudeAndLatitude(mBaiduMap.getMapStatus().target);

            // Suggestion searches use the city field read from the intent, or the fixed city string
            // while it is empty.
            mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().city(TextUtils.isEmpty(city) ? "北京" : city).keyword(targetAddress));
            jin=1;
        }

        // The popup's content view is inflated once; the suggestion listener fills ll_transView
        // with rows and shows rsmView in a PopupWindow.
        rsmView = getLayoutInflater().inflate( R.layout.reconnaissance_site_map_pup, null);
        ll_transView = (LinearLayout) rsmView.findViewById( R.id.ll_transView);

        et_targe_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches only while the soft keyboard is showing, so setText calls made by code
                // while the keyboard is hidden do not start a suggestion request.
                if (SoftKeyboardUtils.isSoftShowing(SendCarInfoMapAct.this)){
                    String key= et_targe_address.getText().toString();
                    Log.e("xxx", "改变后---"+key);
                    // An empty field sends no request, so the popup keeps its last rows.
                    if (!TextUtils.isEmpty(key)){
                        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().city(TextUtils.isEmpty(city) ? "北京" : city).keyword(key));
                    }
                }
            }
        });

        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Only the first touch of a gesture marks the coming move as user-started and
                // closes the popup.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isFirst=false;
                    if (popwindow!=null){
                        popwindow.dismiss();
                    }
                }
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Runs after every finished move, whether from a drag or from code, so each one
                // reverse-geocodes the new centre; isFirst decides whether the fields change.
                getAddressLongitudeAndLatitude(mBaiduMap.getMapStatus().target);
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }
        });
    }

    /**
     * @todo：配置定位参数
     */
    private void mapInitLocation() {
        //开启定位
        mBaiduMap.setMyLocationEnabled(true);

        if (mLocClient == null) {
            mLocClient = new LocationClient(this);
        }

        // Registers the listener before start so the first fix is delivered.
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // With a 1000 ms span, fixes keep arriving until onDestroy stops the client.
        option.setScanSpan(1000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setNeedDeviceDirect(true);//可选，设置是否需要设备方向结果

        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    protected void onDestroy() {
        if (popwindow!=null){
            popwindow.dismiss();
        }
        // Location updates are stopped and the listener unregistered after the base class has
        // handled destruction.
        super.onDestroy();
        if (mLocClient!=null){
            // 退出时销毁定位//
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);
        }
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        // 释放地理编码检索实例
        mSearch.destroy();
        // The geocoder and suggestion search created in fillData are released here with the map.
        mSuggestionSearch.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must follow the activity's resume and pause so it can resume and pause its
        // own rendering.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Updates the device position and the map's location dot on every fix, and re-centres the map
     * once.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;

            // Cached for the my-location button and for centring when no destination is set.
            myLatitude = location.getLatitude();
            myLongtitude = location.getLongitude();

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // NORMAL mode leaves the camera where it is; true shows direction; null means no
            // custom marker icon.
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL,
                    true,
                    null);
            mBaiduMap.setMyLocationConfigeration(config);

            // With a scan span of 1000 ms this runs about once a second, but only the first fix
            // re-centres the map. That re-centre ends in onMapStatusChangeFinish and triggers
            // another reverse geocode.
            if (!isFirstLoc){
                return;
            }
            isFirstLoc = false;
            // Makes the same choice as fillData: centre on the destination if both coordinates are
            // non-zero, otherwise on this fix.
            if (toLatitude!=0&&toLongtitude!=0){
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(toLatitude, toLongtitude));
                mBaiduMap.animateMapStatus(u);
            }else {
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(myLatitude, myLongtitude));
                mBaiduMap.animateMapStatus(u);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }


    /**
     * Created in fillData; reverse-geocode requests made before that would find it null.
     */
    private GeoCoder mSearch = null;
    /**
     * Stays true until the first fix, which flips it so later fixes skip re-centring.
     */
    private boolean isFirstLoc = true;

    /**
     * Asynchronous: the result comes back in onGetReverseGeoCodeResult.
     */
    private void getAddressLongitudeAndLatitude(LatLng location) {
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(location));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On failure after a user-started move the city, address and coordinates are cleared to
        // empty and 0, but the text field keeps its old text, so the done button can post that
        // text with coordinates 0, 0. A chosen destination is kept.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            if (!isFirst){
                city = "";
                targetAddress="";
                toLatitude = 0;
                toLongtitude = 0;
            }
            MyToastUtil.showToast(SendCarInfoMapAct.this, "抱歉，未能找到结果");
            return;
        }

        // Only a map move the user started (touch or the my-location button sets isFirst to false)
        // overwrites the field, city and coordinates with the reverse-geocoded address. The flag
        // is then set back to true, so later moves caused by picking a POI or by the first
        // location fix only refresh the POI list.
        if (!isFirst){
            isFirst=true;
            // The new city is used for all later suggestion searches.
            city=result.getAddressDetail().city;
            targetAddress=result.getAddress();
            et_targe_address.setText(targetAddress);
            et_targe_address.setSelection(et_targe_address.getText().length());
            Log.e("xxx", "不是第一次---"+targetAddress);
            toLatitude=result.getLocation().latitude;
            toLongtitude=result.getLocation().longitude;
        }

        // A null POI list leaves the previous adapter and list unchanged.
        if (result.getPoiList() != null) {
            List<PoiInfo> poiInfos=result.getPoiList();
            // Replaces the adapter on each result, so positions in the item click always index the
            // latest list.
            poiAdapter = new PoiAdapter(SendCarInfoMapAct.this, poiInfos);
            lv_poiList.setAdapter(poiAdapter);
        }
    }

    /**
     * Each row shows the POI name above its address, both read from the PoiInfo at that position.
     */
    private class PoiAdapter extends MyBaseAdapter<PoiInfo>{

        public PoiAdapter(Context context, List<PoiInfo> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on each call and ignores convertView.
            View view=LayoutInflater.from(context).inflate(R.layout.layout_poi_item,null);
            TextView tv_location= (TextView) view.findViewById(R.id.tv_location);
            TextView tv_address= (TextView) view.findViewById(R.id.tv_address);
            tv_location.setText(lists.get(position).name);
            tv_address.setText(lists.get(position).address);
            return view;
        }
    }

    LinearLayout ll_transView;
    private PopupWindow popwindow;
    private View rsmView=null;
    /**
     * Starts false. It is true after a POI pick, on first entry and after a user move is applied;
     * it is false after a map touch or the my-location button.
     */
    private boolean isFirst=false;
    /**
     * 0 until fillData's first-entry block has run.
     */
    private int jin=0;
    SuggestionSearch mSuggestionSearch=null;
    /**
     * Rebuilds the popup rows from each suggestion result and shows the popup under the address
     * field.
     */
    OnGetSuggestionResultListener listener=new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(final SuggestionResult suggestionResult) {
            if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
                return;
            }
            Log.e("xxx", "查询结果---"+suggestionResult.toString());
            if (suggestionResult!=null&&suggestionResult.getAllSuggestions()!=null&&suggestionResult.getAllSuggestions().size()>0){
                ll_transView.removeAllViews();
                // Shows at most five rows: 8 suggestions give 5 rows, 3 give 3.
                int length=5;
                if (suggestionResult.getAllSuggestions().size()<=5){
                    length=suggestionResult.getAllSuggestions().size();
                }else {
                    length=5;
                }
                for (int i = 0; i < length; i++) {
                    View view=mInflater.inflate(R.layout.reconnaissance_site_map_pup_item, null);
                    final TextView tv_node= (TextView) view.findViewById(R.id.tv_node);
                    // Row text joins key, city and district with no separator, in that order.
                    String pathStr=suggestionResult.getAllSuggestions().get(i).key+suggestionResult.getAllSuggestions().get(i).city+suggestionResult.getAllSuggestions().get(i).district;
                    Log.e("xxx", "查询---"+pathStr);
                    tv_node.setText(pathStr);
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Copies the loop index into a final local so the click listener can capture
                    // it.
                    final int finalI = i;
                    tv_node.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popwindow.dismiss();
                            ll_transView.removeAllViews();

                            // A suggestion without a point only shows a toast and leaves the
                            // destination unchanged.
                            if (suggestionResult.getAllSuggestions().get(finalI).pt!=null){
                                AndroidUtils.hideInputMethod(SendCarInfoMapAct.this);
                                // targetAddress gets the joined string, but the field shows only
                                // the key, and the done button posts the field's text.
                                targetAddress=suggestionResult.getAllSuggestions().get(finalI).key+ suggestionResult.getAllSuggestions().get(finalI).city+ suggestionResult.getAllSuggestions().get(finalI).district;
                                et_targe_address.setText(suggestionResult.getAllSuggestions().get(finalI).key);
                                et_targe_address.setSelection(et_targe_address.getText().length());

                                // Stores the suggestion's city so the next suggestion search is
                                // scoped to it.
                                city=suggestionResult.getAllSuggestions().get(finalI).city;
                                toLatitude=suggestionResult.getAllSuggestions().get(finalI).pt.latitude;
                                toLongtitude=suggestionResult.getAllSuggestions().get(finalI).pt.longitude;
                                toLatLng=new LatLng(toLatitude, toLongtitude);
                                // When this animation ends it triggers a reverse geocode, which at
                                // least refreshes the POI list for the new centre.
                                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(toLatLng);
                                mBaiduMap.animateMapStatus(u);
                            }else {
                                MyToastUtil.showToast(SendCarInfoMapAct.this,"无法获取当前位置经纬度");
                            }
                        }
                    });
                    ll_transView.addView(view,params);
                }

                // The first non-empty result creates the popup anchored under the field; later
                // results update and re-show the same window.
                if (popwindow==null){
                    popwindow=new PopupWindow(rsmView,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ColorDrawable dw=new ColorDrawable(0xb0000000);
                    popwindow.setBackgroundDrawable(dw);
                    popwindow.showAsDropDown(et_targe_address, 0, 0);
                }else{
                    popwindow.update();
                    popwindow.showAsDropDown(et_targe_address, 0, 0);
                }
            }else {
                // An empty suggestion list closes the popup if it is showing; a null list returns
                // earlier and leaves it as it is.
                if (popwindow!=null&&popwindow.isShowing()){
                    popwindow.dismiss();
                }
            }
        }
    };
}
