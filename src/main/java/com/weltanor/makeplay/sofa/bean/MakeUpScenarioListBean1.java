/*
 * Plain data holders arranged in three levels: an outer envelope with a message, a success flag
 * and one DataBean, which carries paging counts and a list of ResultListBean rows, each of which
 * in turn carries a list of RoleListBean entries. Every member is a private field behind a getter
 * and setter that store and return the value with no checks, conversion or copying, so the object
 * graph holds exactly what callers put into it. Data only flows downward through the levels. No
 * field is computed from another, and no method depends on another having been called first.
 */
package com.weltanor.makeplay.sofa.bean;

import java.util.List;

/**
 * Top-level envelope. On a new instance, message and data are null and success is false until
 * their setters run, so readers that skip the setters see those defaults rather than an error.
 */
public class MakeUpScenarioListBean1  {


    /**
     * The outer message and success are separate from the same-named fields inside DataBean.
     * Setting one pair never changes the other, so callers must choose which level they read.
     */
    private String message;
    private DataBean data;
    private boolean success;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Reports the outer flag only: it is false on a fresh instance, whatever DataBean's own
     * success holds.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns whatever setData last stored, or null on a fresh instance, so chained reads such as
     * getData().getResultList() need a null check at each step.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds paging figures and one page of rows. All int fields start at 0 and the boolean at
     * false, so a count that was never set cannot be told apart from a real zero.
     */
    public static class DataBean {

        private boolean success;
        private int count;
        /**
         * pageNo, pageCount and totalCount are stored independently. No method checks that pageNo
         * lies within pageCount or that the row list length matches any count, so a bean with
         * pageNo 5 and pageCount 2 is accepted as it is.
         */
        private int pageNo;
        private int pageCount;
        private int totalCount;
        private int notViewSum;
        private int isViewSum;
        private String message;
        /**
         * Null until setResultList is called, so an empty list and an absent list are distinct
         * states that readers must handle separately.
         */
        private List<ResultListBean> resultList;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getNotViewSum() {
            return notViewSum;
        }

        public void setNotViewSum(int notViewSum) {
            this.notViewSum = notViewSum;
        }

        /**
         * Returns an int, not a boolean, so callers compare the value numerically. The setter
         * accepts any int.
         */
        public int getIsViewSum() {
            return isViewSum;
        }

        public void setIsViewSum(int isViewSum) {
            this.isViewSum = isViewSum;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing rows through the
         * returned list changes this bean's contents.
         */
        public List<ResultListBean> getResultList() {
            return resultList;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * up here. Passing null clears the rows.
         */
        public void setResultList(List<ResultListBean> resultList) {
            this.resultList = resultList;
        }

        /**
         * One row of the list. Its scalar fields are mostly strings and ints set one by one. The
         * only nested structure is roleList, whose entries each have their own viewId and sequence
         * fields, with no link kept to this row's values.
         */
        public static class ResultListBean {

            /**
             * makeNo and clothingNo sit ahead of the other fields, with their accessors beside
             * them. Field order has no effect on behaviour, and like every reference field here
             * they start as null.
             */
            private String makeNo;
            private String clothingNo;

            public String getMakeNo() {
                return makeNo;
            }

            public void setMakeNo(String makeNo) {
                this.makeNo = makeNo;
            }

            public String getClothingNo() {
                return clothingNo;
            }

            public void setClothingNo(String clothingNo) {
                this.clothingNo = clothingNo;
            }

            private String viewId;
            private int seriesNo;
            private String viewNo;
            private String specialRemind;
            /**
             * Fields typed Object accept a value of any type, or null, and hand it back unchanged.
             * Code that reads them has to test the runtime type before casting, or a
             * ClassCastException follows.
             */
            private Object season;
            private String atmosphereId;
            private String site;
            private Object viewType;
            private String shootRegion;
            private String shootLocation;
            private String shootLocationId;
            /**
             * This pageCount is a double, unlike the int pageCount on DataBean, so a value such as
             * 0.5 keeps its fraction here. Converting it to the int field with a cast would
             * truncate it to 0.
             */
            private double pageCount;
            private String majorView;
            private String majorViewId;
            private Object minorView;
            private Object minorViewId;
            private Object thirdLevelView;
            private Object thirdLevelViewId;
            /**
             * An int that defaults to 0. Nothing here sorts rows by it or checks it for
             * uniqueness, so two rows may carry the same sequence.
             */
            private int sequence;
            private int locationViewCount;
            private String mainLocation;
            private String mainContent;
            private String remark;
            /**
             * shootDate and shootDates are two separate strings. Neither is parsed or derived from
             * the other, so any format the caller stores is kept verbatim.
             */
            private String shootDate;
            /**
             * shootStatus holds a number while shootStatusStr holds text. No method keeps the two
             * in step, so updating one leaves the other as it was.
             */
            private int shootStatus;
            private Object makeupId;
            private Object clothesId;
            private Object clothesName;
            private Object advertName;
            private Object advertId;
            private String makeName;
            private Object makeId;
            private String atmosphereName;
            private String shootStatusStr;
            private String actorId;
            private String majorRole;
            private Object guestRole;
            private String shootDates;
            /**
             * groupId is an Object while groupName and planGroupName are strings, and nothing
             * links the id to either name.
             */
            private Object groupId;
            /**
             * planShootDate is typed Object whereas shootDate is a String, so a date here may come
             * back in whatever form the setter received.
             */
            private Object planShootDate;
            private String planGroupName;
            private Object createTime;
            private Object isLock;
            private String groupName;
            /**
             * An int defaulting to 0 with no range check: any int the setter receives is stored.
             */
            private int exists;
            /**
             * These string fields sit alongside the structured roleList. None is built from
             * roleList or from each other, so if they are meant to agree, the caller must mirror
             * any change to one in the others.
             */
            private String mainRoleList;
            private String mainRoleShortNames;
            private String guestRoleList;
            private String massRoleList;
            private String propsList;
            private String specialPropsList;
            /**
             * Null until setRoleList runs. As with resultList, the getter and setter pass the list
             * reference through without copying.
             */
            private List<RoleListBean> roleList;

            public String getViewId() {
                return viewId;
            }

            public void setViewId(String viewId) {
                this.viewId = viewId;
            }

            public int getSeriesNo() {
                return seriesNo;
            }

            public void setSeriesNo(int seriesNo) {
                this.seriesNo = seriesNo;
            }

            public String getViewNo() {
                return viewNo;
            }

            public void setViewNo(String viewNo) {
                this.viewNo = viewNo;
            }


            public String getSpecialRemind() {
                return specialRemind;
            }

            public void setSpecialRemind(String specialRemind) {
                this.specialRemind = specialRemind;
            }

            /**
             * A value stored via setSeason comes back as the same object, not a copy or a string
             * form.
             */
            public Object getSeason() {
                return season;
            }

            public void setSeason(Object season) {
                this.season = season;
            }

            public String getAtmosphereId() {
                return atmosphereId;
            }

            public void setAtmosphereId(String atmosphereId) {
                this.atmosphereId = atmosphereId;
            }

            public String getSite() {
                return site;
            }

            public void setSite(String site) {
                this.site = site;
            }

            public Object getViewType() {
                return viewType;
            }

            public void setViewType(Object viewType) {
                this.viewType = viewType;
            }

            public String getShootRegion() {
                return shootRegion;
            }

            public void setShootRegion(String shootRegion) {
                this.shootRegion = shootRegion;
            }

            public String getShootLocation() {
                return shootLocation;
            }

            public void setShootLocation(String shootLocation) {
                this.shootLocation = shootLocation;
            }

            public String getShootLocationId() {
                return shootLocationId;
            }

            public void setShootLocationId(String shootLocationId) {
                this.shootLocationId = shootLocationId;
            }

            /**
             * Returns the double exactly as set. The default on a fresh row is 0.0.
             */
            public double getPageCount() {
                return pageCount;
            }

            public void setPageCount(double pageCount) {
                this.pageCount = pageCount;
            }

            public String getMajorView() {
                return majorView;
            }

            public void setMajorView(String majorView) {
                this.majorView = majorView;
            }

            public String getMajorViewId() {
                return majorViewId;
            }

            public void setMajorViewId(String majorViewId) {
                this.majorViewId = majorViewId;
            }

            public Object getMinorView() {
                return minorView;
            }

            public void setMinorView(Object minorView) {
                this.minorView = minorView;
            }

            public Object getMinorViewId() {
                return minorViewId;
            }

            public void setMinorViewId(Object minorViewId) {
                this.minorViewId = minorViewId;
            }

            public Object getThirdLevelView() {
                return thirdLevelView;
            }

            public void setThirdLevelView(Object thirdLevelView) {
                this.thirdLevelView = thirdLevelView;
            }

            public Object getThirdLevelViewId() {
                return thirdLevelViewId;
            }

            public void setThirdLevelViewId(Object thirdLevelViewId) {
                this.thirdLevelViewId = thirdLevelViewId;
            }

            public int getSequence() {
                return sequence;
            }

            public void setSequence(int sequence) {
                this.sequence = sequence;
            }

            public int getLocationViewCount() {
                return locationViewCount;
            }

            public void setLocationViewCount(int locationViewCount) {
                this.locationViewCount = locationViewCount;
            }

            public String getMainLocation() {
                return mainLocation;
            }

            public void setMainLocation(String mainLocation) {
                this.mainLocation = mainLocation;
            }

            public String getMainContent() {
                return mainContent;
            }

            public void setMainContent(String mainContent) {
                this.mainContent = mainContent;
            }


            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getShootDate() {
                return shootDate;
            }

            public void setShootDate(String shootDate) {
                this.shootDate = shootDate;
            }

            /**
             * Returns 0, the int default, until setShootStatus is called.
             */
            public int getShootStatus() {
                return shootStatus;
            }

            public void setShootStatus(int shootStatus) {
                this.shootStatus = shootStatus;
            }

            public Object getMakeupId() {
                return makeupId;
            }

            public void setMakeupId(Object makeupId) {
                this.makeupId = makeupId;
            }

            public Object getClothesId() {
                return clothesId;
            }

            public void setClothesId(Object clothesId) {
                this.clothesId = clothesId;
            }

            public Object getClothesName() {
                return clothesName;
            }

            public void setClothesName(Object clothesName) {
                this.clothesName = clothesName;
            }

            public Object getAdvertName() {
                return advertName;
            }

            public void setAdvertName(Object advertName) {
                this.advertName = advertName;
            }

            public Object getAdvertId() {
                return advertId;
            }

            public void setAdvertId(Object advertId) {
                this.advertId = advertId;
            }

            public String getMakeName() {
                return makeName;
            }

            public void setMakeName(String makeName) {
                this.makeName = makeName;
            }

            public Object getMakeId() {
                return makeId;
            }

            public void setMakeId(Object makeId) {
                this.makeId = makeId;
            }
            public String getAtmosphereName() {
                return atmosphereName;
            }

            public void setAtmosphereName(String atmosphereName) {
                this.atmosphereName = atmosphereName;
            }

            /**
             * Returns null until set. It is not produced from getShootStatus, so the two may
             * disagree.
             */
            public String getShootStatusStr() {
                return shootStatusStr;
            }

            public void setShootStatusStr(String shootStatusStr) {
                this.shootStatusStr = shootStatusStr;
            }

            public String getActorId() {
                return actorId;
            }

            public void setActorId(String actorId) {
                this.actorId = actorId;
            }

            public String getMajorRole() {
                return majorRole;
            }

            public void setMajorRole(String majorRole) {
                this.majorRole = majorRole;
            }

            public Object getGuestRole() {
                return guestRole;
            }

            public void setGuestRole(Object guestRole) {
                this.guestRole = guestRole;
            }

            public String getShootDates() {
                return shootDates;
            }

            public void setShootDates(String shootDates) {
                this.shootDates = shootDates;
            }

            public Object getGroupId() {
                return groupId;
            }

            public void setGroupId(Object groupId) {
                this.groupId = groupId;
            }

            public Object getPlanShootDate() {
                return planShootDate;
            }

            public void setPlanShootDate(Object planShootDate) {
                this.planShootDate = planShootDate;
            }

            public String getPlanGroupName() {
                return planGroupName;
            }

            public void setPlanGroupName(String planGroupName) {
                this.planGroupName = planGroupName;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public Object getIsLock() {
                return isLock;
            }

            public void setIsLock(Object isLock) {
                this.isLock = isLock;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public int getExists() {
                return exists;
            }

            public void setExists(int exists) {
                this.exists = exists;
            }

            public String getMainRoleList() {
                return mainRoleList;
            }

            public void setMainRoleList(String mainRoleList) {
                this.mainRoleList = mainRoleList;
            }

            public String getMainRoleShortNames() {
                return mainRoleShortNames;
            }

            public void setMainRoleShortNames(String mainRoleShortNames) {
                this.mainRoleShortNames = mainRoleShortNames;
            }

            public String getGuestRoleList() {
                return guestRoleList;
            }

            public void setGuestRoleList(String guestRoleList) {
                this.guestRoleList = guestRoleList;
            }
            public String getMassRoleList() {
                return massRoleList;
            }

            public void setMassRoleList(String massRoleList) {
                this.massRoleList = massRoleList;
            }

            public String getPropsList() {
                return propsList;
            }

            public void setPropsList(String propsList) {
                this.propsList = propsList;
            }

            public String getSpecialPropsList() {
                return specialPropsList;
            }

            public void setSpecialPropsList(String specialPropsList) {
                this.specialPropsList = specialPropsList;
            }

            /**
             * Returns the live list of role entries, or null, so edits through it change this row
             * directly.
             */
            public List<RoleListBean> getRoleList() {
                return roleList;
            }

            public void setRoleList(List<RoleListBean> roleList) {
                this.roleList = roleList;
            }

            /**
             * One role entry attached to a row. Its int fields start at 0 and are stored without
             * range checks, and its strings start as null.
             */
            public static class RoleListBean {

                private String viewRoleId;
                private String viewRoleName;
                private String crewId;
                private int viewRoleType;
                private int isAttentionRole;
                private int sequence;
                /**
                 * This viewId is independent of the enclosing row's viewId. Placing an entry in a
                 * row's roleList does not set it, so the two match only if the caller makes them
                 * match.
                 */
                private String viewId;
                private int roleNum;
                private String shortName;

                public String getViewRoleId() {
                    return viewRoleId;
                }

                public void setViewRoleId(String viewRoleId) {
                    this.viewRoleId = viewRoleId;
                }

                public String getViewRoleName() {
                    return viewRoleName;
                }

                public void setViewRoleName(String viewRoleName) {
                    this.viewRoleName = viewRoleName;
                }

                public String getShortName() {
                    return shortName;
                }

                public void setShortName(String shortName) {
                    this.shortName = shortName;
                }

                public int getViewRoleType() {
                    return viewRoleType;
                }

                public void setViewRoleType(int viewRoleType) {
                    this.viewRoleType = viewRoleType;
                }

                public String getCrewId() {
                    return crewId;
                }

                public void setCrewId(String crewId) {
                    this.crewId = crewId;
                }

                public int getSequence() {
                    return sequence;
                }

                public void setSequence(int sequence) {
                    this.sequence = sequence;
                }

                public int getIsAttentionRole() {
                    return isAttentionRole;
                }

                public void setIsAttentionRole(int isAttentionRole) {
                    this.isAttentionRole = isAttentionRole;
                }

                public String getViewId() {
                    return viewId;
                }

                public void setViewId(String viewId) {
                    this.viewId = viewId;
                }

                /**
                 * Returns the stored int, 0 by default. No method derives it from the number of
                 * entries in any list.
                 */
                public int getRoleNum() {
                    return roleNum;
                }

                public void setRoleNum(int roleNum) {
                    this.roleNum = roleNum;
                }
            }
        }
    }
}
