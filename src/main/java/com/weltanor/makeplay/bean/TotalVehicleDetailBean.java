/*
 * Holds total oil, parking and road money together with the vehicle work records behind them.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class TotalVehicleDetailBean {

    public double totalOilMoney;
    public double totalParkMoney;
    public double totalRoadMoney;
    public List<CarWorkListBean> carWorkList;

    /**
     * Inner class tied to an enclosing TotalVehicleDetailBean; money values are doubles, while
     * kilometers, oilLitres and mileage stay text.
     */
    public  class CarWorkListBean {

        public String workId;
        public String carId;
        public String carModel;
        public String carNumber;
        public String workNo;
        public String kilometers;
        public String oilLitres;
        public double oilMoney;
        public String driver;
        public String workDate;
        public double oneTotalMoney;
        public int status;
        public int carNo;
        public String mileage;
        public String remark;
    }
}
