/*
 * One hotel's details, location and contacts, with a checked-in people count and per-person
 * check-in records giving dates, room and price.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class HotelDetailBean {
    public int checkinPeopleCount;

    public List<CheckinListBean> checkinList;

    public String hotelName;//  酒店名
    public String hotelAddress;//    酒店详细地址
    public String priceRemark;//     备注
    public String contactPeople;//   组内联系人
    public String contactPhone;//    联系人手机
    public String hotelPhone;//  酒店前台电话
    public String roomNumber;//  入住房间数
    /**
     * Boxed Double, so it may be null; unboxing a null throws NullPointerException, unlike
     * HotelListBean's primitive coordinates.
     */
    public Double latitude;//    纬度
    public Double longitude;//   经度

    public class CheckinListBean {
        public String peopleName;
        public String remark;
        public String id;
        public String checkinDate;
        public String checkoutDate;
        public String roomType;//     房型
        public String roomNo;//  房号
        /**
         * Text, like roomNumber; parse it before summing.
         */
        public String roomPrice;//    房费
        public String extension;
        public String inTimes;

    }
}
