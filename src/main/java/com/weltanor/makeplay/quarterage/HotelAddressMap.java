/*
 * Lets the user pick a hotel location on a Baidu map and hands it back to the calling activity.
 * initView finds the views, then setListener and fillData wire everything up. fillData seeds the
 * target from the Intent, starts location updates, and creates the reverse geocoder and the
 * suggestion search. Each time the map stops moving, its centre is reverse-geocoded to refresh the
 * address field and the nearby-POI list, while typed text brings up a suggestion popup. The list
 * taps, suggestion taps and geocode results all write the shared city, targetAddress, toLatitude
 * and toLongtitude fields, which the 完成 button sends back.
 */
package com.weltanor.makeplay.quarterage;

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
 * 酒店定位地图
 *
 */
public class HotelAddressMap extends BaseAcitvity implements OnGetGeoCoderResultListener {

	private RelativeLayout rl_back;
	private TextView tv_title, tv_action;
	private EditText et_targe_address;
	private ImageView iv_address, iv_my_location;
	private ListView lv_poiList;

	/**
	 * A value of 0 in toLatitude or toLongtitude is treated as "no target chosen". myLatitude and
	 * myLongtitude stay 0 until the first location fix arrives.
	 */
	private double myLatitude = 0.0, myLongtitude = 0.0, toLatitude = 0.0,
			toLongtitude = 0.0;
	private String targetAddress = "", city = "";
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private PoiAdapter poiAdapter;

	LocationClient mLocClient;
	/**
	 * When true, reverse-geocode results refresh only the POI list and leave the field and
	 * coordinates alone. When false, the next result also overwrites them and then sets the flag
	 * back to true.
	 */
	private boolean isFirst = false;
	public MyLocationListenner myListener = new MyLocationListenner();

	private GeoCoder mSearch = null;
	SuggestionSearch mSuggestionSearch = null;
	private View rsmView = null;
	private PopupWindow popwindow;
	private HintDialog hd;
	private LayoutInflater mInflater;

	LinearLayout ll_transView;

	private LatLng toLatLng;

	@Override
	protected void initView() {
		// Runs before setContentView because the inflated layout contains a MapView, which needs
		// the SDK initialized first.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.reconnaissance_site_map_layout);

		mInflater = LayoutInflater.from(this);

		rl_back = (RelativeLayout) findViewById(R.id.rl_back);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("酒店地址");

		tv_action = (TextView) findViewById(R.id.tv_action);
		tv_action.setText("完成");

		et_targe_address = (EditText) findViewById(R.id.et_targe_address);
		lv_poiList = (ListView) findViewById(R.id.lv_poiList);

		mMapView = (MapView) findViewById(R.id.bmapView);
		// 隐藏比例尺和缩放控件
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();

		iv_my_location = (ImageView) findViewById(R.id.iv_my_location);

		// Both calls use the views and mBaiduMap found above, so they must stay after those
		// lookups.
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

		/**
		 * 我的位置
		 */
		iv_my_location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the flag lets the reverse geocode fired when this pan finishes write
				// the address and coordinates of the user's own position.
				isFirst = false;
				MapStatusUpdate msUpdate = MapStatusUpdateFactory
						.newLatLng(new LatLng(myLatitude, myLongtitude));
				mBaiduMap.animateMapStatus(msUpdate);
			}
		});

		tv_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses the suggestion popup and clears its rows before leaving, so no window
				// stays attached to the finishing activity.
				if (popwindow != null) {
					ll_transView.removeAllViews();
					popwindow.dismiss();
				}

				Intent intent = new Intent(HotelAddressMap.this,
						HotelDetailAct.class);
				intent.putExtra("city", city);// 城市
				// Sends the field's current text rather than targetAddress, so manual edits made
				// after a selection are what the caller receives.
				intent.putExtra("targetAddress",
						et_targe_address.getText().toString());// 名称
				intent.putExtra("toLatitude", toLatitude);// 目的地经纬度
				intent.putExtra("toLongtitude", toLongtitude);

				setResult(100, intent);

				finish();
			}
		});

		lv_poiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Setting the flag keeps the chosen POI's name and coordinates when the pan below
				// finishes and triggers a reverse geocode. That geocode still replaces the POI
				// list.
				isFirst = true;
			
				if (popwindow != null) {
					popwindow.dismiss();
				}
            
				PoiInfo address_entity = poiAdapter.getItem(position);
				et_targe_address.setText(address_entity.name);
				et_targe_address.setSelection(et_targe_address.getText()
						.length());
				toLatitude = address_entity.location.latitude;
				toLongtitude = address_entity.location.longitude;

					MapStatusUpdate msUpdate = MapStatusUpdateFactory
							.newLatLng(address_entity.location);
					mBaiduMap.animateMapStatus(msUpdate);

			}
		});
	}

	@Override
	protected void fillData() {
		mBaiduMap.clear();
		MapStatusUpdate mapstate = MapStatusUpdateFactory.zoomTo(14f);
		mBaiduMap.setMapStatus(mapstate);
		city = getIntent().getStringExtra("city");// 城市

		// Bundle.getDouble returns 0.0 for a missing key, so a caller that passes no coordinates
		// lands in the else branch below.
		toLatitude = getIntent().getExtras().getDouble("toLatitude");
		toLongtitude = getIntent().getExtras().getDouble("toLongtitude");
		targetAddress = getIntent().getExtras().getString("targetAddress");

		toLatLng = new LatLng(toLatitude, toLongtitude);
		if (toLatitude != 0 && toLongtitude != 0) {
			MapStatusUpdate msUpdate = MapStatusUpdateFactory
					.newLatLng(new LatLng(toLatitude, toLongtitude));
			mBaiduMap.animateMapStatus(msUpdate);
		} else {
			MapStatusUpdate msUpdate = MapStatusUpdateFactory
					.newLatLng(new LatLng(myLatitude, myLongtitude));
			mBaiduMap.animateMapStatus(msUpdate);
		}
		et_targe_address.setText(targetAddress);
		et_targe_address.setSelection(et_targe_address.getText().length());

		// 开启定位图层
		mapInitLocation();

		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(listener);
		rsmView = getLayoutInflater().inflate(R.layout.reconnaissance_site_map_pup, null);
		ll_transView = (LinearLayout) rsmView.findViewById(R.id.ll_transView);

		et_targe_address.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only text typed while the soft keyboard is showing requests suggestions. setText
				// calls made with the keyboard hidden do not.
				if (SoftKeyboardUtils.isSoftShowing(HotelAddressMap.this)) {
					String address = et_targe_address.getText().toString();
					if (TextUtils.isEmpty(address)) {
					} else {
						mSuggestionSearch
								.requestSuggestion((new SuggestionSearchOption())
										.city(TextUtils.isEmpty(city) ? "北京" : city)
										.keyword(address));

					}
				}
			}
		});
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

			@Override
			public void onTouch(MotionEvent event) {
				// Only the start of a touch matters: it clears the flag so the reverse geocode
				// after this drag rewrites the target, and it hides any open suggestion popup.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isFirst = false;
					if (popwindow != null) {
						popwindow.dismiss();
					}
				}
			}
		});
		mBaiduMap
				.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

					@Override
					public void onMapStatusChangeStart(MapStatus mapStatus) {

					}

					@Override
					public void onMapStatusChangeStart(MapStatus mapStatus,
							int reason) {

					}

					@Override
					public void onMapStatusChangeFinish(MapStatus mapStatus) {
						// Reads the map's current centre rather than the passed status. This fires
						// after user drags and also after every animateMapStatus call in this
						// class, including the ones made on each location fix.
						getAddressLongitudeAndLatitude(mBaiduMap.getMapStatus().target);
					}

					@Override
					public void onMapStatusChange(MapStatus mapStatus) {

					}
				});
	}

	/**
	 * 初始化位置
	 */
	private void mapInitLocation() {
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		if (mLocClient == null) {
			mLocClient = new LocationClient(this);
		}
		// Registered once per call. fillData calls this method once, and onDestroy unregisters the
		// listener.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 1000 ms scan span asks for a new fix about every second. Each fix runs
		// onReceiveLocation again.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}

			myLatitude = location.getLatitude();
			myLongtitude = location.getLongitude();
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(location.getDirection()).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			mBaiduMap.setMyLocationData(locData);
			// NORMAL mode with direction enabled and a null icon, which leaves the marker icon to
			// the SDK.
			MyLocationConfiguration config = new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.NORMAL, true, null);

			mBaiduMap.setMyLocationConfigeration(config);

				// On every fix the map is re-centred. With a target of, say, (31.2, 121.4) it
				// stays on that point; with both coordinates at 0 it follows the user's own
				// position.
				if (toLatitude != 0 && toLongtitude != 0) {
					MapStatusUpdate msUpdate = MapStatusUpdateFactory
							.newLatLng(new LatLng(toLatitude, toLongtitude));
					mBaiduMap.animateMapStatus(msUpdate);
				} else {
					MapStatusUpdate msUpdate = MapStatusUpdateFactory
							.newLatLng(new LatLng(myLatitude, myLongtitude));
					mBaiduMap.animateMapStatus(msUpdate);
				}
		
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops updates before unregistering, so no fix is delivered to a half-torn-down activity.
		if (mLocClient != null) {
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(myListener);
		}
		// 停止定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Nulling the view is the signal MyLocationListenner checks to drop late fixes.
		mMapView = null;
		mSearch.destroy();
		mSuggestionSearch.destroy();
	}

	/**
	 * Runs asynchronously. The answer arrives in onGetReverseGeoCodeResult.
	 */
	private void getAddressLongitudeAndLatitude(final LatLng latlng) {

		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		// On failure all four target fields are cleared, so the 完成 button would return an empty
		// city and zero coordinates. The text already in the field is left as it was.
		if ((result == null)
				|| (result.error != SearchResult.ERRORNO.NO_ERROR)) {
			// 没有找到结果
			targetAddress = "";
			toLatitude = 0;
			toLongtitude = 0;
			city = "";
			MyToastUtil.showToast(HotelAddressMap.this, "抱歉，未能找到结果");
			return;

		} else {
			if (!isFirst) {
				isFirst = true;

				// Only the first result after the flag is cleared lands here. Later results, such
				// as those after a list tap, leave the field and coordinates untouched.
				targetAddress = result.getAddress();
				city = result.getAddressDetail().city;
				et_targe_address.setText(targetAddress);
				et_targe_address
						.setSelection(et_targe_address.getText().length());
				Log.e("xxx", targetAddress);
				toLatitude = result.getLocation().latitude;
				toLongtitude = result.getLocation().longitude;
			}

			// Builds a new adapter from each result's POI list, replacing the previous rows. The
			// list is left as it was if the result carries no POIs.
			if (result != null && result.getPoiList() != null) {

				List<PoiInfo> poiList = result.getPoiList();
				poiAdapter = new PoiAdapter(this, poiList);
				lv_poiList.setAdapter(poiAdapter);

			}
		}

	}

	/**
	 * Each row shows a PoiInfo's name above its address, using layout_poi_item.
	 */
	private class PoiAdapter extends MyBaseAdapter<PoiInfo> {

		public PoiAdapter(Context context, List<PoiInfo> lists) {
			super(context, lists);

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Inflates a new row view on every call instead of reusing convertView.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_poi_item, null);
			TextView tvLocation = (TextView) convertView
					.findViewById(R.id.tv_location);
			TextView tvAddress = (TextView) convertView
					.findViewById(R.id.tv_address);

			tvLocation.setText(lists.get(position).name);
			tvAddress.setText(lists.get(position).address);

			return convertView;
		}
	}

	/**
	 * Fills the shared popup layout ll_transView with up to five tappable suggestion rows and
	 * shows it under the address field. An empty suggestion list hides a popup that is already
	 * showing.
	 */
	OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {

		@Override
		public void onGetSuggestionResult(SuggestionResult res) {
			if (res == null || res.getAllSuggestions() == null) {
				return;
			} else {
				int size;
				if (res != null && res.getAllSuggestions() != null
						&& res.getAllSuggestions().size() > 0) {
					ll_transView.removeAllViews();

					// 最多显示5条建议
					if (res.getAllSuggestions().size() > 5) {
						size = 5;
					} else {
						size = res.getAllSuggestions().size();
					}
					for (int i = 0; i < size; i++) {
						View searchView = mInflater
								.inflate(R.layout.reconnaissance_site_map_pup_item, null);
						final TextView tv_node = (TextView) searchView
								.findViewById(R.id.tv_node);
						// Row text joins key, city and district with no separator. The same string
						// becomes targetAddress when the row is tapped.
						tv_node.setText(res.getAllSuggestions().get(i).key
								+ res.getAllSuggestions().get(i).city
								+ res.getAllSuggestions().get(i).district);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// The inner click listener needs a final copy of the loop index.
						final int position = i;
						tv_node.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								popwindow.dismiss();
								ll_transView.removeAllViews();
								// Suggestions without a point only show a toast and leave the
								// current target unchanged.
								if (res.getAllSuggestions().get(position).pt != null) {
									AndroidUtils
											.hideInputMethod(HotelAddressMap.this);
									targetAddress = res.getAllSuggestions()
											.get(position).key
											+ res.getAllSuggestions()
													.get(position).city
											+ res.getAllSuggestions()
													.get(position).district;

									et_targe_address.setText(targetAddress);
									city = res.getAllSuggestions().get(position).city;
									toLatitude = res.getAllSuggestions()
											.get(position).pt.latitude;
									toLongtitude = res.getAllSuggestions()
											.get(position).pt.longitude;
									
									toLatLng = new LatLng(toLatitude,toLongtitude);
						
									// When this pan finishes it triggers a reverse geocode. That
									// result overwrites the suggestion's text and coordinates
									// unless isFirst is already true, since this click does not
									// change the flag.
									MapStatusUpdate msUpdate = MapStatusUpdateFactory
											.newLatLng(toLatLng);
									mBaiduMap.animateMapStatus(msUpdate);

								} else {
									MyToastUtil.showToast(HotelAddressMap.this, "无法获取当前位置经纬度");
								}

							}
						});

						ll_transView.addView(searchView, params);

					}
					// The first suggestion result creates the popup around rsmView. Later results
					// reuse it, calling update and showing it again under the address field, with
					// rows already refilled above.
					if (popwindow == null) {
						popwindow = new PopupWindow(rsmView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						ColorDrawable cd = new ColorDrawable(0xb0000000); 
						popwindow.setBackgroundDrawable(cd);
						popwindow.showAsDropDown(et_targe_address, 0, 0);

					} else {
						popwindow.update();
						popwindow.showAsDropDown(et_targe_address, 0, 0);
					}
				} else if (popwindow != null && popwindow.isShowing()) {
					popwindow.dismiss();
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the lifecycle to the MapView, as the Baidu map SDK requires alongside onPause
		// and onDestroy.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
}
