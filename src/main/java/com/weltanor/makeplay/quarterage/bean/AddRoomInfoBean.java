/*
 * Plain data holder for one room record: its identifiers, current and old room number, default
 * price and type, and a list of dated rules, each giving a price and a room type from a start date
 * onward.
 */
package com.weltanor.makeplay.quarterage.bean;

import java.util.List;

public class AddRoomInfoBean {
    public RoomBean room;

    public static class RoomBean {

        public String roomId;
        public String crewId;
        public String userId;
        public String hotelId;
        public String roomNo;
        public String oldRoomNo;
        public String defaultRoomPrice;
        public String defaultRoomType;

        public List<RuleListBean> ruleList;

        public static class RuleListBean {
            public String ruleId;
            public String roomId;
            public String startDate;
            public String roomPrice;
            public String roomType;

        }
    }
}
