/*
 * Serializable model of one notice's details: the actor's own notice info, feedback flags, the
 * notice time block with pictures, locations with their view lists, and per-role arrival times.
 * Every nested class here is a non-static inner class, so each instance holds a reference to an
 * enclosing object. Creating one with new needs that outer instance, and Java serialization of a
 * nested instance also writes the enclosing object.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeObtainNoticeDetailBean implements Serializable {

    public ActorNoticeInfoBean actorNoticeInfo;
    /**
     * Two separate flags: needFedback and isFedback are read independently, so either may be true
     * without the other.
     */
    public boolean needFedback;
    public boolean isFedback;
    /**
     * A single time block per notice, unlike the location and role-time data, which are lists.
     */
    public NoticeTimeBean noticeTime;
    public List<LocationViewListBean> locationViewList;
    public List<NoticeRoleTimeListBean> noticeRoleTimeList;

    public class ActorNoticeInfoBean implements Serializable {

        public String converLocationInfo;
        public String viewNos;
        public String roleNames;
        public String arriveTime;
        public String makeup;
        public String giveMakeupTime;
        public String cooperators;


    }

    public class NoticeTimeBean implements Serializable {

        public int shootDays;
        public String noticeName;
        public String departureTime;
        public String weekday;
        public String groupDirector;
        public String breakfastTime;
        public String remark;
        public String shootLocationInfos;
        public String weatherInfo;
        /**
         * Page totals are double, so fractional page counts survive, while totalViewnum is an int.
         */
        public double totalPagenum;
        public String statistics;
        public int totalViewnum;
        public String otherTips;
        public String note;
        public String roleInfo;
        public String noticeTimeUpdateTime;
        public String version;
        /**
         * Pictures nest two levels deep, so creating a PictureDtoBean with new needs a
         * NoticeTimeBean instance, which itself needs the outer bean.
         */
        public List<PictureDtoBean> pictureDto;

        public class PictureDtoBean implements Serializable {

            public String name;
            public String uploadTime;
            public String smallPicurl;
            public String bigPicurl;

        }
    }

    public class LocationViewListBean implements Serializable {

        public String shootLocation;
        public String convertRemark;
        /**
         * Each shooting location carries its own list of views.
         */
        public List<ViewInfoListBean> viewInfoList;

        public class ViewInfoListBean implements Serializable {

            public int seriesNo;
            public String atmosphereName;
            public String guestRoleNames;
            public String viewNo;
            public String specialPropName;
            public String site;
            public String mainContent;
            public String massRoleNames;
            /**
             * Main role names come as a list, while guest and mass role names are single strings.
             */
            public List<String> mainRoleNames;
            public String makeupNames;
            public String viewLocation;
            public String clothesNames;
            public String remark;
            /**
             * A per-view page count, kept as a double like totalPagenum.
             */
            public double pageCount;
            public String propNames;

        }
    }

    /**
     * One row per role, pairing the view role name with an actor name and arrival and makeup
     * times.
     */
    public class NoticeRoleTimeListBean implements Serializable {

        public String viewRoleName;
        public String arriveTime;
        public String makeup;
        public String giveMakeupTime;
        public String actorName;
        public String shortName;


    }
}
