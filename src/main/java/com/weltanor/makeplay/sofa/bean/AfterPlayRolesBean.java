/*
 * Holds a list of role entries, each a ResultBean reached only through getters and setters named
 * after the sample record's keys. The wrapper adds nothing beyond the list, and getResult returns
 * null until a list is set.
 */
package com.weltanor.makeplay.sofa.bean;

import java.util.List;

/**
 * Describe: 对戏单系列
 */
public class AfterPlayRolesBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One role attached to a view. shortName is null in the sample and viewRoleName has no key
     * there at all, so display code cannot assume either name is present.
     */
    public static class ResultBean {
        /**
         * viewRoleId : 29cd1a79d4de4c2080177e15ffbbb618
         * shortName : null
         * viewRoleType : 2
         * crewId : 433bae1522b2413e8d9e055073f879e7
         * sequence : 50
         * isAttentionRole : 0
         * viewId : 21ec5d7e64634a7191a37b449f9cb498
         * roleNum : 143
         */

        private String viewRoleId;
        private String viewRoleName;
        private String shortName;
        /**
         * A type code held as an int; the sample value is 2, and this class defines no meaning or
         * range for the codes.
         */
        private int viewRoleType;
        private String crewId;
        /**
         * An ordering key, 50 in the sample. Nothing here sorts by it, so any ordering has to be
         * applied by the caller.
         */
        private int sequence;
        /**
         * MakeUpListDetailBean documents a field with the same name as 0 ordinary, 1 main, 2
         * special and 3 reminder; this class checks no range.
         */
        private int isAttentionRole;
        private String viewId;
        private int roleNum;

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

        public int getRoleNum() {
            return roleNum;
        }

        public void setRoleNum(int roleNum) {
            this.roleNum = roleNum;
        }
    }
}
