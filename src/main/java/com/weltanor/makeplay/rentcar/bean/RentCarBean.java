/*
 * Plain data holder: a region with its list of car entries, each a public-field record of car,
 * supplier, amount, day count, price and creation time.
 */
package com.weltanor.makeplay.rentcar.bean;

import java.util.List;

public class RentCarBean {
    public String region;
    public List<CarInfoListBean> carInfoList;

    public  static  class CarInfoListBean{
        public String carId;
        public String brands;
        public String type;
        public String supplier;
        public String amount;
        public String dayCount;
        public String region;
        public int price;
        public long createTime;
        public boolean isSelect;
    }
}
