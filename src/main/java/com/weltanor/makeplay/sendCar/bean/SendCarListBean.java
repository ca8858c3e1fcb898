/*
 * Paged dispatch list; each static CarDispatchBean holds car number and id, driver, planned start
 * time, the fact-prefixed actual start, end and mileage values, and an integer status.
 */
package com.weltanor.makeplay.sendCar.bean;

import java.util.List;

public class SendCarListBean {


    public int totalCount;
    public int pageCount;
    public int pageNo;


    public static class CarDispatchBean {
        public String did;
        public String startTime;
        public String carNo;
        public String carNumber;
        public String driver;
        public String factstartTime;
        public String factendtTime;
        public String factMileage;
        public int status;
        public String carId;
    }

    public List<CarDispatchBean> carDispatchList;
}
