/*
 * Singleton that draws a track on one Baidu map. init stores the MapView and its map;
 * drawHistoryTrack clears the map and adds the start and end markers, the route line and the
 * camera move; clear destroys the view and drops both references. The static converters turn trace
 * SDK points or stored string coordinates into map LatLng values. Marker icons come from
 * BitmapUtil, whose init must run before drawing.
 */
package com.weltanor.makeplay.utils;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * 轨迹地图工具：坐标转换和绘制历史轨迹
 */
public class MapUtil {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static MapUtil INSTANCE = new MapUtil();

    public MapView mapView = null;
    public BaiduMap baiduMap = null;

    private MapUtil() {
    }

    public static MapUtil getInstance() {
        return INSTANCE;
    }

    public void init(MapView view) {
        mapView = view;
        baiduMap = mapView.getMap();
    }

    /**
     * 鹰眼轨迹点转为地图坐标
     */
    public static LatLng convertTrace2Map(com.baidu.trace.model.LatLng traceLatLng) {
        return new LatLng(traceLatLng.getLatitude(), traceLatLng.getLongitude());
    }

    /**
     * 服务器保存的轨迹点（字符串）转为地图坐标
     */
    public static LatLng convertTrace3Map(String latitude, String longitude) {
        // Non-numeric strings make parseDouble throw NumberFormatException.
        return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }

    /**
     * 绘制历史轨迹
     *
     * @param points     轨迹点
     * @param staticLine true已结束的轨迹（画终点），false用车中
     * @param direction  当前方向
     * @param startPoint 起点，为空时取第一个轨迹点
     * @param endPoint   终点，为空时取最后一个轨迹点
     */
    public void drawHistoryTrack(List<LatLng> points, boolean staticLine, int direction, LatLng startPoint, LatLng endPoint) {
        // Clearing first removes the previous track even when the new list is empty.
        baiduMap.clear();
        if (points == null || points.size() == 0) {
            return;
        }
        if (startPoint == null) {
            startPoint = points.get(0);
        }
        if (endPoint == null) {
            endPoint = points.get(points.size() - 1);
        }
        // zIndex 9 keeps the markers above the route line.
        baiduMap.addOverlay(new MarkerOptions().position(startPoint).icon(BitmapUtil.bmStart).zIndex(9));
        if (staticLine) {
            baiduMap.addOverlay(new MarkerOptions().position(endPoint).icon(BitmapUtil.bmEnd).zIndex(9));
        }
        // A polyline needs at least two points, so a single point shows only the start marker.
        if (points.size() > 1) {
            baiduMap.addOverlay(new PolylineOptions().width(10).color(Color.BLUE).points(points));
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        // Finished tracks centre on the start point, and ongoing ones on the newest point.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(staticLine ? startPoint : points.get(points.size() - 1)));
    }

    public void clear() {
        if (baiduMap != null) {
            baiduMap.clear();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        // With both references null, init must be called again before the next drawHistoryTrack.
        mapView = null;
        baiduMap = null;
    }
}
