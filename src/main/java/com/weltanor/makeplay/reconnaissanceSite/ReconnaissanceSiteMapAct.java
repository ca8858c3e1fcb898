/*
 * Lets the user pick a site location on a Baidu map and return it to the calling screen. Intent
 * extras seed the target coordinate and address. After that, three sources can change the target:
 * a reverse geocode of the map centre each time a map move finishes, a tap in the nearby-POI list
 * that the same geocode fills, and a tap in the suggestion popup shown while typing. The flag
 * isFirst decides whether a reverse-geocode result may overwrite the target: touching the map or
 * the my-location button sets it false, and a geocode result or a POI tap sets it true. 完成 sends
 * the city, field text and coordinates back with result code 100.
 */
package com.weltanor.makeplay.reconnaissanceSite;

import android.content.Context;
import android.content.Intent;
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
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SoftKeyboardUtils;
import com.weltanor.makeplay.view.HintDialog;

import java.util.List;

/**
 * 勘景地定位
 */
public class ReconnaissanceSiteMapAct extends BaseAcitvity implements OnGetGeoCoderResultListener {
	private RelativeLayout rl_back;
	private TextView tv_title;
	private TextView tv_action;

	private MapView mMapView;
	private ImageView iv_my_location;
	private EditText et_targe_address;
	private ImageView iv_address;

	private BaiduMap mBaiduMap;
	LocationClient mLocClient;
	/**
	 * Gate read by onGetReverseGeoCodeResult. While false, the next successful lookup copies its
	 * city, address and coordinates into the target fields and then sets it true. It starts false,
	 * so the lookup caused by the first centring in fillData replaces the passed-in address with
	 * the geocoded one.
	 */
	private boolean isFirst = false;
	private double myLongtitude;
	private double myLatitude;
	private double toLongtitude;
	/**
	 * A zero in either toLatitude or toLongtitude counts as no target in fillData and the location
	 * listener, so (0, 116.4) is treated the same as (0, 0).
	 */
	private double toLatitude;
	private String city;
	/**
	 * Read once from the extras; only 0 makes fillData show the passed address in the field.
	 */
	private int state;
	private String targetAddress;
	public MyLocationListener myListener = new MyLocationListener();
	private GeoCoder mSearch = null;
	SuggestionSearch mSuggestionSearch = null;
	private View rsmView = null;
	/**
	 * Created on the first suggestion result that has entries, then reused; it stays null until
	 * then, which is why other handlers check it before dismissing.
	 */
	private PopupWindow popwindow;
	private LatLng toLatLng;
	LinearLayout ll_transView;
	private ListView lv_poiList;
	private PoiAdapter poiAdapter;
	private HintDialog hd;
	private  LayoutInflater mInflater;

	@Override
	protected void initView() {
		// The SDK must be initialized before setContentView, because the layout inflates the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.reconnaissance_site_map_layout);
		mInflater=LayoutInflater.from(ReconnaissanceSiteMapAct.this);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("定位勘景地");
		tv_action = (TextView) findViewById(R.id.tv_action);
		tv_action.setText("完成");
		et_targe_address = (EditText) findViewById(R.id.et_targe_address);
		lv_poiList = (ListView) findViewById(R.id.lv_poiList);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showScaleControl(false);// 设置不显示比例尺
		mMapView.showZoomControls(false);// 设置不显示缩放控件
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
				// 我的位置
				isFirst = false;
				LatLng latlng = new LatLng(myLatitude, myLongtitude);
				MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(latlng);
				mBaiduMap.animateMapStatus(status);
			}
		});
		tv_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 完成
				if (popwindow != null) {// 如果popwindow不为空
					ll_transView.removeAllViews();// 清空popwindow上面容器里面的item
					popwindow.dismiss();
				}
				Intent intent = new Intent(ReconnaissanceSiteMapAct.this, ReconnaissanceSiteDetailAct.class);
				intent.putExtra("city", city);// 城市
				// The field text is returned rather than targetAddress, so any manual edits the
				// user typed after a selection are what the caller receives.
				intent.putExtra("targetAddress", et_targe_address.getText().toString()); // 地名
				intent.putExtra("toLatitude", toLatitude);
				intent.putExtra("toLongtitude", toLongtitude);
				// The keys match the ones fillData reads (except state), so the caller can pass
				// them back in unchanged to reopen at the same point.
				setResult(100, intent);
				finish();
			}
		});
		lv_poiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// lv_poiList中的条目被点击
				isFirst = true;// 防止逆地理编码回调覆盖所选地址
				if (popwindow != null) {
					popwindow.dismiss();
				}
				// The list can only have rows after onGetReverseGeoCodeResult has set poiAdapter,
				// so it is non-null here.
				PoiInfo poiInfo=poiAdapter.getItem(position);
				et_targe_address.setText(poiInfo.name);
				et_targe_address.setSelection(et_targe_address.getText().length());
				toLatitude=poiInfo.location.latitude;
				toLongtitude=poiInfo.location.longitude;
				// 根据经纬度进行地图定位
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(poiInfo.location);
				mBaiduMap.animateMapStatus(update);
			}
		});

	}

	@Override
	protected void fillData() {
		mBaiduMap.clear();// 清空地图上的覆盖物

		// 设置地图默认级别
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(14);
		mBaiduMap.setMapStatus(u);
		// 编辑地址接受
		city = getIntent().getStringExtra("city");
		// A missing key yields 0, which then counts as no target below.
		toLatitude = getIntent().getExtras().getDouble("toLatitude");
		toLongtitude = getIntent().getExtras().getDouble("toLongtitude");
		targetAddress = getIntent().getExtras().getString("targetAddress");
		state = getIntent().getExtras().getInt("state");
		toLatLng = new LatLng(toLatitude, toLongtitude);
		// 根据经纬度进行地图定位
		if (toLatitude != 0 && toLongtitude != 0) {
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(toLatitude, toLongtitude));
			mBaiduMap.animateMapStatus(update);
		} else {
			// mapInitLocation has not run yet, so both fields are still 0 here and this centres on
			// 0,0 until the first location fix moves the map.
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(myLatitude, myLongtitude));
			mBaiduMap.animateMapStatus(update);
		}
		if (state == 0) {
			et_targe_address.setText(targetAddress);// 设置目的地显示
			et_targe_address.setSelection(et_targe_address.getText().length());
		}

		// 开启地图的定位图层
		mapInitLocation();

		// Created after the map is first centred; the status-change listener that calls
		// getAddressLongitudeAndLatitude is registered only after this, so mSearch is set before
		// any lookup.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(listener);
		// Inflated once; ll_transView is refilled on each suggestion result and cleared by 完成 and
		// by item taps.
		rsmView = getLayoutInflater().inflate(R.layout.reconnaissance_site_map_pup, null);// 搜索建议弹窗
		ll_transView = (LinearLayout) rsmView.findViewById(R.id.ll_transView);
		// et_targe_address输入框的文字变化
		et_targe_address.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 当软件盘显示的时候进行相应的操作
				if (SoftKeyboardUtils.isSoftShowing(ReconnaissanceSiteMapAct.this)) {
					// Requests run only while the keyboard is up, so setText calls from geocode or
					// selection handlers do not trigger a new suggestion search.
					String key = et_targe_address.getText().toString();
					if (!TextUtils.isEmpty(key)) {
						// The search is scoped to the city field, or to this fixed city string
						// while the field is empty.
						mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).city(TextUtils.isEmpty(city) ? "北京" : city).keyword(key));
					}
				}
			}
		});
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

			@Override
			public void onTouch(MotionEvent arg0) {
				// Only the first touch of a gesture reopens the gate and hides the popup, so the
				// geocode after the drag ends may replace the target.
				if (arg0.getAction() == MotionEvent.ACTION_DOWN) {// 当地图被触摸时
					isFirst = false;
					if (popwindow != null) {
						popwindow.dismiss();
					}
				}
			}
		});
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			// 地图状态改变时回调此方法
			@Override
			public void onMapStatusChange(MapStatus arg0) {

			}

			// 地图状态改变结束时回调此方法
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				// 取地图中心点的经纬度进行逆地理编码
				getAddressLongitudeAndLatitude(mBaiduMap.getMapStatus().target);
			}

			// 地图状态改变开始时回调此方法
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}

			// Empty overload of the start callback that also receives a reason code.
			@Override
			public void onMapStatusChangeStart(MapStatus status, int reason) {
			}
		});

	}

	/**
	 * 开启地图的定位图层
	 */
	private void mapInitLocation() {
		// The location layer must be enabled before setMyLocationData in the listener has any
		// visible effect.
		mBaiduMap.setMyLocationEnabled(true);
		if (mLocClient == null) {
			mLocClient = new LocationClient(this);
		}
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A span of 1000 ms makes the client report a fix about every second. Each fix re-centres
		// the map in MyLocationListener, which in turn can lead to another reverse geocode.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true); // 设置显示地址信息为是
		option.setNeedDeviceDirect(true); // 设置显示方向信息为是
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时销毁定位
		if (mLocClient != null) {
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(myListener);
		}
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Clearing the field is what makes onReceiveLocation ignore fixes that arrive after
		// destruction.
		mMapView = null;
		mSearch.destroy();
		mSuggestionSearch.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// activity 恢复
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// activity 暂停
		mMapView.onPause();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	// 获取经纬度后的逆地理位置检索
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		// A failed lookup while the gate is open wipes the target, so "完成" then returns an empty
		// city and address text with 0/0 coordinates, and the next fix moves the map back to the user.
		if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {
			// With the gate closed, a failed lookup keeps the target chosen from a POI or an
			// earlier result and only shows the toast.
			if (!isFirst) {
				city = "";
				targetAddress = "";
				toLatitude = 0.00;
				toLongtitude = 0.00;
			}
			MyToastUtil.showToast(ReconnaissanceSiteMapAct.this, "抱歉，未能找到结果");
			return;
		}
		// Closing the gate here means later map moves (for example from location fixes or POI
		// taps) refresh only the POI list until the user touches the map again.
		if (!isFirst) {
			isFirst = true;
			city = arg0.getAddressDetail().city;
			targetAddress = arg0.getAddress();
			et_targe_address.setText(targetAddress);// 设置目的地显示
			et_targe_address.setSelection(et_targe_address.getText().length());
			Log.e("xxx", targetAddress);
			toLatitude = arg0.getLocation().latitude;
			toLongtitude = arg0.getLocation().longitude;
		}

		// The POI list is rebuilt on every successful lookup, whatever the gate state, so it
		// always reflects the current map centre.
		if (arg0.getPoiList() != null) {
			List<PoiInfo> list = arg0.getPoiList();
			poiAdapter = new PoiAdapter(ReconnaissanceSiteMapAct.this, list);
			lv_poiList.setAdapter(poiAdapter);
		}
	}

	// 根据经纬度进行逆地理编码
	private void getAddressLongitudeAndLatitude(LatLng ll) {
		// Asynchronous; the answer arrives in onGetReverseGeoCodeResult on this activity.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));

	}

	/**
	 * 动态POI搜索
	 */
	OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {

		@Override
		public void onGetSuggestionResult(SuggestionResult arg0) {
			// A null result or null list returns early without touching the popup; only an empty
			// list reaches the dismiss branch at the end.
			if (arg0 == null || arg0.getAllSuggestions() == null) {
				return;
			}
			if (arg0 != null && arg0.getAllSuggestions() != null && arg0.getAllSuggestions().size() > 0) {
				ll_transView.removeAllViews();
				// 最多显示5条建议
				int j = 5;
				// Caps the rows at five: for 8 suggestions j stays 5, and for 3 suggestions j
				// becomes 3.
				if (arg0.getAllSuggestions().size() <= 5) {
					j = arg0.getAllSuggestions().size();
				}
				for (int i = 0; i < j; i++) {
					View v = mInflater.inflate(R.layout.reconnaissance_site_map_pup_item, null);
					TextView textView = (TextView) v.findViewById(R.id.tv_node);
					textView.setText(arg0.getAllSuggestions().get(i).key + arg0.getAllSuggestions().get(i).city + arg0.getAllSuggestions().get(i).district);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// Copies the loop index into a final local so each click handler reads its own
					// suggestion from arg0.
					final int finalI = i;
					textView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// popwindow is non-null here because it is created later in this same
							// callback, before any row can be tapped.
							popwindow.dismiss();
							ll_transView.removeAllViews();
							// 获取每一个子项的经纬度位置
							if (arg0.getAllSuggestions().get(finalI).pt != null) {
								AndroidUtils.hideInputMethod(ReconnaissanceSiteMapAct.this);
								// Built the same way as the row label, so the field shows exactly
								// the text the user tapped.
								targetAddress = arg0.getAllSuggestions().get(finalI).key + arg0.getAllSuggestions().get(finalI).city + arg0.getAllSuggestions().get(finalI).district;
								et_targe_address.setText(targetAddress);// 设置目的地显示
								et_targe_address.setSelection(et_targe_address.getText().length());
								city = arg0.getAllSuggestions().get(finalI).city;
								toLatitude = arg0.getAllSuggestions().get(finalI).pt.latitude;
								toLongtitude = arg0.getAllSuggestions().get(finalI).pt.longitude;
								// The gate is not changed here. The map move that follows triggers
								// a reverse geocode, which replaces these values only if isFirst
								// is currently false.
								toLatLng = new LatLng(toLatitude, toLongtitude);

								// 根据经纬度进行地图定位
								MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(toLatLng);
								mBaiduMap.animateMapStatus(update);
							} else {
								MyToastUtil.showToast(ReconnaissanceSiteMapAct.this, "无法获取当前位置经纬度");
							}
						}
					});
					ll_transView.addView(v, param);
				}

				if (popwindow == null) {
					popwindow = new PopupWindow(rsmView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// 半透明背景
					ColorDrawable dw = new ColorDrawable(0xb0000000);
					// A background drawable is set so the popup has a semi-transparent backdrop.
					popwindow.setBackgroundDrawable(dw);

					popwindow.showAsDropDown(et_targe_address, 0, 0);
				} else {
					// On later results the existing window is refreshed and anchored again below
					// the field.
					popwindow.update();
					popwindow.showAsDropDown(et_targe_address, 0, 0);
				}
			} else {
				// Runs only for a non-null but empty suggestion list.
				if (popwindow != null && popwindow.isShowing()) {
					popwindow.dismiss();
				}
			}
		}
	};

	private class PoiAdapter extends MyBaseAdapter<PoiInfo> {

		public PoiAdapter(Context context, List<PoiInfo> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call; lists and context come from MyBaseAdapter.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_poi_item, null);

			TextView tv_location = (TextView) convertView.findViewById(R.id.tv_location);
			TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			tv_location.setText(lists.get(position).name);
			tv_address.setText(lists.get(position).address);
			return convertView;
		}

	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Stored so the my-location button and the no-target branch can centre on the latest
			// fix.
			myLatitude = location.getLatitude();
			myLongtitude = location.getLongitude();

			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(location.getDirection()).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// NORMAL mode does not move the map by itself; true enables the direction arrow, and
			// null keeps the default marker.
			MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
			mBaiduMap.setMyLocationConfigeration(configuration);
			// 有目的地时移动到目的地，否则移动到当前位置
			if (toLatitude != 0 && toLongtitude != 0) {
				// With a target set, each fix pulls the map back to the target, roughly every
				// second, so the user cannot pan away from it for long.
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(toLatitude, toLongtitude));
				mBaiduMap.animateMapStatus(update);
			} else {
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(myLatitude, myLongtitude));
				mBaiduMap.animateMapStatus(update);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
