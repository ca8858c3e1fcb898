package com.weltanor.makeplay.sofa.bean;

import java.util.List;

/**
 * 化妆表: one page of actors and their roles, with the count of scenes that have a makeup set.
 */
public class MakeUpBean {

    private int pageCount;
    private List<ViewActorListBean> viewActorList;

    public int getPageCount() {
        return pageCount;
    }

    public List<ViewActorListBean> getViewActorList() {
        return viewActorList;
    }

    public static class ViewActorListBean {

        private String actorId;
        private String actorName;
        private String viewRoleId;
        private String viewRoleName;
        /**
         * Total scenes of the role, and those with (isviewSum) and without (notviewSum) a makeup.
         */
        private int countViewId;
        private int isviewSum;
        private int notviewSum;

        public String getActorId() {
            return actorId;
        }

        public String getActorName() {
            return actorName;
        }

        public String getViewRoleId() {
            return viewRoleId;
        }

        public String getViewRoleName() {
            return viewRoleName;
        }

        public int getCountViewId() {
            return countViewId;
        }

        public int getIsviewSum() {
            return isviewSum;
        }

        public int getNotviewSum() {
            return notviewSum;
        }
    }
}
