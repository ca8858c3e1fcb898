/*
 * Holds the last known latitude, longitude and update time as process-wide static fields.
 */
package com.weltanor.makeplay.sendCar;

/**
 * @description 管理坐标的存储
 * */
public class CurrentLocation {
	/**更新坐标的时间*/
	public static long locTime;
	public static double latitude;
	public static double longitude;
}
