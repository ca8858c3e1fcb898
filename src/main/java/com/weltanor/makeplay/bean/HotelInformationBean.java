/*
 * Serializable list of people's hotel stays, each with a hotel id and name, room details and date
 * strings.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class HotelInformationBean implements Serializable {

    public List<PeopleHotel> peopleLiveList;

    /**
     * Non-static inner class; serializing an entry also serializes its enclosing
     * HotelInformationBean.
     */
    public class PeopleHotel implements Serializable{

        public String id;
        public String checkInDate;
        public String checkoutDate;
        public String hotelId;
        public String hotelName;
        public String peopleName;
        public String roomNo;
        public String roomPrice;
        public String roomType;


    }
}
