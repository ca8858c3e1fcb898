/*
 * Holds a post-production schedule as a list of date strings and a location list, both reached
 * through plain getters and setters. The data nests four levels: location group, then group, then
 * shoot name, then per-plan-group rows that carry the shooting days. The nested LocationListBean
 * declared here has the same shape as FilmedDateBean's, but its lists are typed with
 * FilmedDateBean's nested classes.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class LaterStageDateBean implements Serializable {


    /**
     * Typed with FilmedDateBean.LocationListBean rather than the LocationListBean declared below,
     * so entries follow FilmedDateBean's definition.
     */
    private List<FilmedDateBean.LocationListBean> locationList;
    /**
     * Plain strings; nothing here parses or sorts them, so their order is whatever the caller or
     * payload supplies.
     */
    private List<String> dateList;

    public List<FilmedDateBean.LocationListBean> getLocationList() {
        return locationList;
    }

    public void setLocationList(List<FilmedDateBean.LocationListBean> locationList) {
        this.locationList = locationList;
    }

    public List<String> getDateList() {
        return dateList;
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
    }

    /**
     * Same name and shape as FilmedDateBean.LocationListBean, but its groupList elements are
     * FilmedDateBean's GroupListBean, not the GroupListBean nested here.
     */
    public static class LocationListBean {

        private String groupName;
        private List<FilmedDateBean.LocationListBean.GroupListBean> groupList;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public List<FilmedDateBean.LocationListBean.GroupListBean> getGroupList() {
            return groupList;
        }

        public void setGroupList(List<FilmedDateBean.LocationListBean.GroupListBean> groupList) {
            this.groupList = groupList;
        }

        public static class GroupListBean {
            private String shootName;
            private List<FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean> shootNameList;

            public String getShootName() {
                return shootName;
            }

            public void setShootName(String shootName) {
                this.shootName = shootName;
            }

            public List<FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean> getShootNameList() {
                return shootNameList;
            }

            public void setShootNameList(List<FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean> shootNameList) {
                this.shootNameList = shootNameList;
            }

            /**
             * Innermost level: one row per plan group, giving the group name, a vName label, the
             * shooting days and a group count.
             */
            public static class ShootNameListBean {
                /**
                 * planGroupName : 第一拍摄组
                 * vName : Y1
                 * shootDate : 3,9,16
                 * groupCount : 2
                 */

                private String planGroupName;
                private String vName;
                /**
                 * The days are kept as one comma-separated string such as "3,9,16"; nothing here
                 * splits it, so callers must do that themselves.
                 */
                private String shootDate;
                /**
                 * An int, so it stays 0 when never set.
                 */
                private int groupCount;

                public String getPlanGroupName() {
                    return planGroupName;
                }

                public void setPlanGroupName(String planGroupName) {
                    this.planGroupName = planGroupName;
                }

                public String getVName() {
                    return vName;
                }

                public void setVName(String vName) {
                    this.vName = vName;
                }

                public String getShootDate() {
                    return shootDate;
                }

                public void setShootDate(String shootDate) {
                    this.shootDate = shootDate;
                }

                public int getGroupCount() {
                    return groupCount;
                }

                public void setGroupCount(int groupCount) {
                    this.groupCount = groupCount;
                }
            }
        }
    }
}
