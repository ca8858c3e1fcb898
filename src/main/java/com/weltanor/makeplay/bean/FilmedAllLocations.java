/*
 * A shooting plan grouped by location. dateList holds the dates, and locationList nests groups,
 * then locations, then each location's shoot dates.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

/**
 * 按拍摄地的计划：日期列表，以及 组 -> 拍摄地 -> 每天的拍摄日期 三层。
 */
public class FilmedAllLocations {

    private List<String> dateList;
    private List<LocationListBean> locationList;

    public List<String> getDateList() {
        return dateList;
    }

    public List<LocationListBean> getLocationList() {
        return locationList;
    }

    /**
     * Despite its name, each entry is a group: groupName names the group and groupList holds its
     * locations.
     */
    public static class LocationListBean {
        private String groupName;
        private List<GroupListBean> groupList;

        public String getGroupName() {
            return groupName;
        }

        public List<GroupListBean> getGroupList() {
            return groupList;
        }

        public static class GroupListBean {
            private String locationName;
            private List<LocationNameListBean> locationNameList;

            public String getLocationName() {
                return locationName;
            }

            public List<LocationNameListBean> getLocationNameList() {
                return locationNameList;
            }

            /**
             * One shoot date for the enclosing location.
             */
            public static class LocationNameListBean {
                private String shootDate;

                public String getShootDate() {
                    return shootDate;
                }
            }
        }
    }
}
