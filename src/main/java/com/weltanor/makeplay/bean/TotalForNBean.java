/*
 * Holds a scene plan grouped by location: the top list has one entry per location, and each entry
 * lists its scenes with episode, scene number, roles, props, costume and page count. Unlike most
 * beans in this package, the fields are private and reached through getters and setters. Each
 * getter returns the stored reference, so a list taken from getPlanDetailList or getLocationList
 * can be changed in place. No list is created by default, so each getter returns null until its
 * setter is called.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class TotalForNBean  {
    private List<PlanDetailListBean> planDetailList;

    public List<PlanDetailListBean> getPlanDetailList() {
        return planDetailList;
    }

    public void setPlanDetailList(List<PlanDetailListBean> planDetailList) {
        this.planDetailList = planDetailList;
    }

    /**
     * Static nested group that holds a location label and the scenes under it.
     */
    public static class PlanDetailListBean {

        private String location;
        private List<LocationListBean> locationList;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public List<LocationListBean> getLocationList() {
            return locationList;
        }

        public void setLocationList(List<LocationListBean> locationList) {
            this.locationList = locationList;
        }

        /**
         * Static nested row for one scene. Its own location field is separate from the enclosing
         * PlanDetailListBean.location, so setting one leaves the other unchanged.
         */
        public static class LocationListBean {

            private String viewId;
            private String seriesNo;
            private String viewNo;
            private String atmosphereName;
            private String site;
            /**
             * A double, so fractional page counts fit; it reads 0.0 until set.
             */
            private double pageCount;
            private String MakeUp;
            private String clothes;
            private String majorRole;
            private String guestRole;
            /**
             * messRole, mainContent and remark are typed Object, unlike the String fields around
             * them, so readers must check the runtime type before casting.
             */
            private Object messRole;
            private String normalTool;
            private String spacialTool;
            private Object mainContent;
            private String advertName;
            private Object remark;
            private String vName;
            /**
             * Primitive boolean, false until setFirst(true) is called.
             */
            private boolean isFirst;
            private String diFang;
            /**
             * Primitive int that reads 0 until set.
             */
            private int shootStatus;

            public String getSeriesNo() {
                return seriesNo;
            }

            public void setSeriesNo(String seriesNo) {
                this.seriesNo = seriesNo;
            }

            /**
             * With a getter named isFirst and a setter named setFirst, the bean property is called
             * first, not isFirst.
             */
            public boolean isFirst() {
                return isFirst;
            }

            public void setFirst(boolean first) {
                isFirst = first;
            }

            public String getDiFang() {
                return diFang;
            }

            public void setDiFang(String diFang) {
                this.diFang = diFang;
            }

            public String getViewId() {
                return viewId;
            }

            public void setViewId(String viewId) {
                this.viewId = viewId;
            }

            public String getViewNo() {
                return viewNo;
            }

            public void setViewNo(String viewNo) {
                this.viewNo = viewNo;
            }

            public String getAtmosphereName() {
                return atmosphereName;
            }

            public void setAtmosphereName(String atmosphereName) {
                this.atmosphereName = atmosphereName;
            }

            public String getSite() {
                return site;
            }

            public void setSite(String site) {
                this.site = site;
            }

            public double getPageCount() {
                return pageCount;
            }

            public void setPageCount(double pageCount) {
                this.pageCount = pageCount;
            }

            /**
             * The field is spelled MakeUp with a capital M, but the accessors are getMakeUp and
             * setMakeUp, so access to the field by name and access through the accessors use
             * different spellings.
             */
            public String getMakeUp() {
                return MakeUp;
            }

            public void setMakeUp(String MakeUp) {
                this.MakeUp = MakeUp;
            }

            public String getClothes() {
                return clothes;
            }

            public void setClothes(String clothes) {
                this.clothes = clothes;
            }

            public String getMajorRole() {
                return majorRole;
            }

            public void setMajorRole(String majorRole) {
                this.majorRole = majorRole;
            }

            public String getGuestRole() {
                return guestRole;
            }

            public void setGuestRole(String guestRole) {
                this.guestRole = guestRole;
            }

            public Object getMessRole() {
                return messRole;
            }

            public void setMessRole(Object messRole) {
                this.messRole = messRole;
            }

            public String getNormalTool() {
                return normalTool;
            }

            public void setNormalTool(String normalTool) {
                this.normalTool = normalTool;
            }

            public String getSpacialTool() {
                return spacialTool;
            }

            public void setSpacialTool(String spacialTool) {
                this.spacialTool = spacialTool;
            }

            public Object getMainContent() {
                return mainContent;
            }

            public void setMainContent(Object mainContent) {
                this.mainContent = mainContent;
            }

            public String getAdvertName() {
                return advertName;
            }

            public void setAdvertName(String advertName) {
                this.advertName = advertName;
            }

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public String getVName() {
                return vName;
            }

            public void setVName(String vName) {
                this.vName = vName;
            }

            public int getShootStatus() {
                return shootStatus;
            }

            public void setShootStatus(int shootStatus) {
                this.shootStatus = shootStatus;
            }

            public String getLocation() {
                return location;
            }

            /**
             * Writes this scene's own location field, declared at the end of the class, and not
             * the group's location.
             */
            public void setLocation(String adress) {
                this.location = adress;
            }

            /**
             * Declared after the accessors; Java allows fields anywhere in the class body, so the
             * position has no effect.
             */
            private String location;
        }
    }
}
