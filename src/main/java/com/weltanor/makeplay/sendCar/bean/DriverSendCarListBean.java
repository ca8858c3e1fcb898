/*
 * Paged result for one driver: total, page count and page number, the driver's car and contact
 * details, and a list of dispatch entries with start time, sites, car number and an integer
 * status. CarDispatchListBean is static and can be created alone, while CarDriverInfo is an inner
 * class and needs an enclosing instance.
 */
package com.weltanor.makeplay.sendCar.bean;

import java.util.List;

public class DriverSendCarListBean {

    public int totalCount;
    public int pageCount;
    public int pageNo;

    public class CarDriverInfo{
        public String carNo;
        public String driver;
        public String departments;
        public String carModel;
        public String carNumber;
        public String phone;
        public String carId;
        public String userId;
    }

    public CarDriverInfo carDriverInfo;

    public static class CarDispatchListBean {
        public String did;
        public String startTime;
        public String startSite;
        public String endSite;
        public String carNo;
        public int status;
    }

    public List<CarDispatchListBean> carDispatchList;

}
