/*
 * Lists each person who is already housed, with the hotels they stay in and the room names at each
 * hotel.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class AlreadyStayBean {

  public List<AlreadyStayListBean> alreadyStayList;

  public class AlreadyStayListBean {

    public String peopleName;
    public List<HotelList> hotelList;

    /**
     * An inner class of an inner class, so each HotelList holds a reference to its
     * AlreadyStayListBean.
     */
    public class HotelList {

      public String hotelName;
      public List<String> roomList;
    }
  }
}
