/*
 * Holds one page of role summaries: paging counters and a list of per-role entries with scene
 * totals.
 */
package com.weltanor.makeplay.clothes.bean;

import java.util.List;

public class ClothesListBean {

    public int pageCount;
    public int pageNo;
    public int totalCount;
    public List<ViewRoleListBean> viewRoleList;

    public static class ViewRoleListBean {

        public String actorId;
        public String actorName;
        public String attpackId;
        /**
         * countViewId, isviewSum and notviewSum are shown by ClothesListAdapter as the total,
         * fitted and unfitted counts.
         */
        public int countViewId;
        public int isAttentionRole;
        public int isviewSum;
        public String makeId;
        public int notviewSum;
        public int sequence;
        public String shortName;
        public String viewId;
        public String viewRoleId;
        public String viewRoleName;
        public int viewRoleType;

    }
}
