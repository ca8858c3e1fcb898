/*
 * Holds room occupancy data as nested plain objects: a list of rooms, and for each room a list of
 * check-in records. All fields are public, and every class has an explicit no-argument
 * constructor, so code can create an empty instance and fill the fields directly.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class RoomPersonnelBean {
    public List<RoomListBean> roomList;

    public static class RoomListBean {
        public String roomId;
        public String roomNo;
        public String roomType;
        public String roomPrice;
        public String peopleNames;
        public String hotelId;

        /**
         * Static nested, so a check-in record can be created without a RoomListBean instance; the
         * room's roomCheckInInfoList holds these records.
         */
        public static class CheckListBean {
            public String checkId;
            public String hotelId;
            public String groupId;
            public String crewId;
            public String peopleName;
            public String sex;
            public String roleName;
            public String groupName;
            public String roleNameId;
            public String roomType;
            public String roleId;
            public String roomNo;
            /**
             * roomPrice is an int here but a String in RoomListBean, so copying a price between
             * the two needs a conversion.
             */
            public int roomPrice;
            public String hotelName;
            public String checkInDate;
            public String roomId;
            public String checkOutDate;
            public String checkInDateFlag;
            public String remark;
            public String modifyDate;
            public String peopleNames;
            public boolean isAlter = false;//是否点击了修改该住宿信息

            public CheckListBean() {
            }
        }

        public List<CheckListBean> roomCheckInInfoList;

        public RoomListBean() {
        }
    }

    public RoomPersonnelBean() {
    }
}
