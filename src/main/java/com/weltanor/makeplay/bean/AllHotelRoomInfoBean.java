/*
 * Nests hotel rooms three levels deep: hotel name, then room-number groups, then individual room
 * records.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class AllHotelRoomInfoBean {

  public List<ReturnSelectListBean> returnSelectList;

  public static class ReturnSelectListBean {

    public String hotelName;
    public List<HotelListBean> hotelList;

    public static class HotelListBean {

      public String roomNo;
      public List<RoomNoListBean> roomNoList;

      public static class RoomNoListBean {

        /**
         * Each room record carries its check, hotel and room ids, so it can be matched to a stay
         * without walking back up to its parent entries.
         */
        public String checkId;
        public String hotelId;
        public String roomId;
        public String hotelName;
        public String roomType;
        public String roomNo;
        public double roomPrice;
      }
    }
  }
}
