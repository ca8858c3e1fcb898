/*
 * Looks up the current city once per instance. The constructor configures and starts the location
 * client with the instance itself as listener. The first callback stops and unregisters the
 * client, then passes the city name, minus a trailing "市", to the listener; a missing location or
 * city gives "".
 */
package com.weltanor.makeplay.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位当前所在城市：创建时开始定位，拿到第一次结果后停止，把城市名（去掉“市”）交给监听者，
 * 没有定位到城市时给 ""。
 */
public class GetMyLocation implements BDLocationListener {

    private LocationClient mLocationClient;
    private GetMyLocationListener listener;

    public GetMyLocation(Context context) {
        // The application context keeps the client from holding on to an activity.
        mLocationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Address data must be requested, otherwise getCity has nothing to return.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(this);
        mLocationClient.start();
    }

    public void setListener(GetMyLocationListener listener) {
        this.listener = listener;
    }

    /**
     * 停止定位（页面不可见时调用）
     */
    public void stopListener() {
        mLocationClient.unRegisterLocationListener(this);
        mLocationClient.stop();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Stopping on the first callback makes this a single lookup rather than continuous
        // tracking.
        stopListener();
        String city = location == null || location.getCity() == null ? "" : location.getCity();
        if (city.endsWith("市")) {
            // Only one trailing "市" is removed; other names pass through unchanged.
            city = city.substring(0, city.length() - 1);
        }
        if (listener != null) {
            // The result reaches a listener only if one has been set by this point.
            listener.getMyLoction(city);
        }
    }

    @Override
    public void onReceivePoi(BDLocation poiLocation) {
    }

    public interface GetMyLocationListener {
        void getMyLoction(String city);
    }
}
