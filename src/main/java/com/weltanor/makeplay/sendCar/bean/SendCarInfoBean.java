/*
 * Full detail of one dispatch: planned start and end times, sites and coordinates, cause, mileage,
 * remark, car and user ids, an integer status, and the fact-prefixed actual times and mileage plus
 * keepTime. Both classes implement Serializable; because CarDispatch is a non-static inner class,
 * serializing it also writes the enclosing SendCarInfoBean.
 */
package com.weltanor.makeplay.sendCar.bean;

import java.io.Serializable;

public class SendCarInfoBean implements Serializable {

    public CarDispatch carDispatch;

    public class CarDispatch implements Serializable {
        public String did;
        public String startTime;
        public String cause;
        public String endTime;
        public String startSite;
        public String endSite;
        public String mileage;
        public String remark;
        public String userId;
        public String carNo;
        public String carId;
        public String createTime;
        public double startLatitude;
        public double startLongitude;
        public double endLatitude;
        public double endLongitude;
        public int status;
        public String factstartTime;
        public String factendtTime;
        public String factMileage;
        public String keepTime;
    }
}
