/*
 * Holds the start and end map marker icons in shared static fields: init loads them from
 * resources, clear recycles them, and MapUtil reads them when drawing a track.
 */
package com.weltanor.makeplay.utils;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.weltanor.makeplay.R;

/**
 * 轨迹图上用到的图标
 */
public class BitmapUtil {

    public static BitmapDescriptor bmStart = null; // 起点
    public static BitmapDescriptor bmEnd = null;   // 终点

    public static void init() {
        bmStart = BitmapDescriptorFactory.fromResource(R.mipmap.icon_pick_red);
        bmEnd = BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark);
    }

    public static void clear() {
        if (bmStart != null) {
            bmStart.recycle();
        }
        if (bmEnd != null) {
            bmEnd.recycle();
        }
    }
}
