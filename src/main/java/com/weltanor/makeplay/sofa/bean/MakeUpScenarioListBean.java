/*
 * Holds one page of a scenario list response: paging counters, a success flag and message, two
 * summary counts and a list of rows, all behind getters and setters named after the sample
 * record's keys. The sample shows the empty case: resultList is empty and count, totalCount and
 * pageCount are 0, yet pageNo is 1. So pageNo can exceed pageCount, and iteration is best driven
 * by the list itself. Each row describes one view with its series and view numbers, main scene,
 * role and prop text and makeup link.
 */
package com.weltanor.makeplay.sofa.bean;

import java.util.List;

/**
 * Describe: 对戏单列表
 */
public class MakeUpScenarioListBean {


    /**
     * resultList : []
     * message : success
     * pageCount : 0
     * count : 0
     * notviewSum : 0
     * totalCount : 0
     * success : true
     * pageNo : 1
     * isviewSum : 0
     */

    private String message;
    /**
     * The number of pages, an int that is 0 when nothing matched even though pageNo is still 1.
     */
    private int pageCount;
    /**
     * count and totalCount are separate ints that this class does not keep in step; the sample
     * reports 0 for both.
     */
    private int count;
    /**
     * MakeUpListDetailBean labels the same-named fields as not entered (notviewSum) and entered
     * (isviewSum). Here both are plain ints, 0 in the sample.
     */
    private int notviewSum;
    private int totalCount;
    private boolean success;
    private int pageNo;
    private int isviewSum;
    private List<ResultListBean> resultList;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getNotviewSum() {
        return notviewSum;
    }

    public void setNotviewSum(int notviewSum) {
        this.notviewSum = notviewSum;
    }

    public int getIsviewSum() {
        return isviewSum;
    }

    public void setIsviewSum(int isviewSum) {
        this.isviewSum = isviewSum;
    }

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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * One row. The role, prop and group fields are each a single String, not a list, so callers
     * cannot iterate them as lists without splitting them first.
     */
    public static class ResultListBean {
        /**
         * Typed Object because no sample value fixes its type; check or cast it before use.
         */
        private Object guestRole;
        private String groupName;
        private String mainRoleList;
        private String mainRoleShortNames;
        private String massRoleList;
        private String propsList;
        private String specialPropsList;
        private String actorId;
        private String majorRole;

        /**
         * exists : 0
         * majorViewId : 4535e3ec0226495696eeddf98189f09d
         * makeName : 准备戏
         * mainContent :
         * makeupId : dabb5f152b9e4a97927498e360c564eb
         * makeupName : 2
         * pageCount : 1.0
         * seriesNo : 1
         * shootStatusStr : null
         * viewId : d51d0853e49c4482990bcdf98d9975a8
         * viewNo : 1
         */

        private int exists;
        private String majorView;
        private String majorViewId;
        /**
         * makeName is a String label such as 准备戏, while makeupName is an int (2 in the sample).
         * MakeUpDetailBean's AttachmentListBean declares makeName as an int, so the same name
         * carries different types across these classes.
         */
        private String makeName;
        private String mainContent;
        private String makeupId;
        private int makeupName;
        /**
         * A double because the sample shows 1.0. It is separate from the top-level int pageCount,
         * which counts result pages.
         */
        private double pageCount;
        /**
         * seriesNo and viewNo are ints here (1 in the sample), whereas AfterPlayShoowBean keeps
         * them as Strings like S1571 and V1501, so values cannot move between the two without
         * conversion.
         */
        private int seriesNo;
        private int viewNo;
        /**
         * null in the sample, so readers must handle a missing status.
         */
        private String shootStatusStr;
        private String viewId;
        /**
         * Has no key in the sample and stays null unless set.
         */
        private String atmosphereName;


        public String getAtmosphereName() {
            return atmosphereName;
        }

        public void setAtmosphereName(String atmosphereName) {
            this.atmosphereName = atmosphereName;
        }

        public Object getGuestRole() {
            return guestRole;
        }

        public void setGuestRole(Object guestRole) {
            this.guestRole = guestRole;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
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

        public int getExists() {
            return exists;
        }

        public void setExists(int exists) {
            this.exists = exists;
        }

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

        public int getViewNo() {
            return viewNo;
        }

        public void setViewNo(int viewNo) {
            this.viewNo = viewNo;
        }

        /**
         * Returns the row's double page figure, not the listing's page total.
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

        public String getMainContent() {
            return mainContent;
        }

        public void setMainContent(String mainContent) {
            this.mainContent = mainContent;
        }

        public String getMakeupId() {
            return makeupId;
        }

        public void setMakeupId(String makeupId) {
            this.makeupId = makeupId;
        }

        public int getMakeupName() {
            return makeupName;
        }

        public void setMakeupName(int makeupName) {
            this.makeupName = makeupName;
        }

        public String getMakeName() {
            return makeName;
        }

        public void setMakeName(String makeName) {
            this.makeName = makeName;
        }

        public String getShootStatusStr() {
            return shootStatusStr;
        }

        public void setShootStatusStr(String shootStatusStr) {
            this.shootStatusStr = shootStatusStr;
        }
    }
}
