/*
 * Lists rooms with their hotel, price and occupants' names as one string, each room carrying its
 * check-in records.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

//房间集合
public class RoomInfoBean {

    public List<RoomListBean> roomList;

    public class RoomListBean {
        public String roomId;
        public String hotelId;
        public String roomNo;
        public String peopleNames;
        public double roomPrice;
        public String roomType;
        public String crewId;
        public List<RoomCheckInInfoListBean> roomCheckInInfoList;

        /**
         * Nested inside RoomListBean; it repeats roomId, hotelId and crewId and adds hotelName.
         */
        public class RoomCheckInInfoListBean {
            public String roomId;
            public String hotelId;
            public String crewId;
            public String hotelName;
        }
    }
}
