/*
 * Treats a point as no fix when both latitude and longitude lie within 0.000001 of zero.
 */
package com.weltanor.makeplay.sendCar;

/**
 * 轨迹点工具
 */
public class CommonUtil {

    /**
     * 经纬度都为0的点是无效的定位点
     */
    public static boolean isZeroPoint(double latitude, double longitude) {
        return Math.abs(latitude) < 0.000001 && Math.abs(longitude) < 0.000001;
    }
}
