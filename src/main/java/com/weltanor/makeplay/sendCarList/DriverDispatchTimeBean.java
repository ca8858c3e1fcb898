/*
 * Holds one dispatch record as strings: car number, actual start and end times, mileage, keepTime
 * and creation time.
 */
package com.weltanor.makeplay.sendCarList;

/**
 * 司机派车单
 **/

public class DriverDispatchTimeBean {

	public DriverDispatchTimeListBean driverDispatchTimeList;

	public class DriverDispatchTimeListBean {

		public String carNo;
		public String factstartTime;
		public String factendtTime;
		public String factMileage;
		public String keepTime;
		public String createTime;
	}

}
