/*
 * Has the same three-level shape as the plan by location, but the middle level is keyed by
 * shootName instead of locationName. dateList holds the dates, and locationList nests groups, then
 * scenes, then each scene's shoot dates.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

/**
 * 按场景的拍摄计划：日期列表，以及 组 -> 场景 -> 拍摄日期 三层。
 */
public class FilmedDateBean {

    private List<String> dateList;
    private List<LocationListBean> locationList;

    public List<String> getDateList() {
        return dateList;
    }

    public List<LocationListBean> getLocationList() {
        return locationList;
    }

    /**
     * Each entry is a group, and groupList holds its scenes.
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
            private String shootName;
            private List<ShootNameListBean> shootNameList;

            public String getShootName() {
                return shootName;
            }

            public List<ShootNameListBean> getShootNameList() {
                return shootNameList;
            }

            /**
             * One shoot date for the enclosing scene.
             */
            public static class ShootNameListBean {
                private String shootDate;

                public String getShootDate() {
                    return shootDate;
                }
            }
        }
    }
}
