/*
 * List of hotels with contact details, coordinates, and aggregate price, room, people and date
 * range.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class HotelListBean {

        public List<HotelModel> hotelList;

    public class HotelModel {
        public String id;
        public String hotelName;
        public String hotelAddress;
        public String hotelPhone;
        /**
         * Primitive double, so an unset coordinate reads 0.0.
         */
        public double latitude;
        public double longitude;
        public String totlePrice;
        public String roomCount;
        public String peopleCount;
        public String minDate;
        public String maxDate;
        public String priceRemark;
    }

}
