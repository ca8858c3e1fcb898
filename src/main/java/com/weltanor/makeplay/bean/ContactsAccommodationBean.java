/*
 * Serializable holder for a list of hotel stays, each giving dates, hotel, room number and price
 * as public fields.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class ContactsAccommodationBean implements Serializable {

    public List<InhotelListBean> inhotelList;

    public static class InhotelListBean implements Serializable {

        public String checkinDate;
        public String checkoutDate;
        public String extension;
        public String hotelName;
        public String inTimes;
        public String inhotelId;
        /**
         * Primitive double, so an unset price reads 0.0.
         */
        public double price;
        public String roomNumber;
    }
}
