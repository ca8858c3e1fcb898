/*
 * Holds one page of a paged listing: totalCount, pageNo and pageCount describe the paging, and
 * resultList holds the current page's rows, all as public fields. The sample's 207 rows over 21
 * pages fit ten rows per page, because 207 / 10 rounded up is 21.
 */
package com.weltanor.makeplay.sofa.bean;

import java.util.List;

public class AfterPlayShoowBean {

    /**
     * totalCount : 207
     * pageNo : 1
     * resultList : [{"majorView":"群","majorViewId":"317b08032bb4473680f5d23289d73364","seriesNo":"S1571","noticeDate":"2017-09-23 14:00","shotDate":"01-02","viewId":"2b07ab9af03e4e09bc376f9c3bb4f331","viewRoleId":null,"viewRoleName":null,"id":"a14f1d4e0ed14af7b193bfa290b99936","viewNo":"V1501"}]
     * pageCount : 21
     */

    public int totalCount;
    public int pageNo;
    public int pageCount;
    public List<ResultListBean> resultList;

    /**
     * Each row identifies a view by viewId and keeps seriesNo and viewNo as strings such as S1571
     * and V1501. viewRoleId and viewRoleName are null in the sample, and mainContent has no key
     * there.
     */
    public static class ResultListBean {
        /**
         * majorView : 群
         * majorViewId : 317b08032bb4473680f5d23289d73364
         * seriesNo : S1571
         * noticeDate : 2017-09-23 14:00
         * shotDate : 01-02
         * viewId : 2b07ab9af03e4e09bc376f9c3bb4f331
         * viewRoleId : null
         * viewRoleName : null
         * id : a14f1d4e0ed14af7b193bfa290b99936
         * viewNo : V1501
         */

        public String majorView;
        public String majorViewId;
        public String seriesNo;
        public String noticeDate;
        public String shotDate;
        public String viewId;
        public String mainContent;
        public String viewRoleId;
        public String viewRoleName;
        public String id;
        public String viewNo;
    }
}
