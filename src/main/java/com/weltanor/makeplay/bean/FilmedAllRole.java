/*
 * Three-level tree of view-role schedules: groups, then named view roles, then per-role entries
 * with a shoot date, a date count, a plan group and a role type, plus a top-level date list. All
 * fields are private behind getters and setters, and each setter stores the reference it is given,
 * so later changes to a passed list show through later getter calls.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class FilmedAllRole {

    /**
     * Null until setRoleAllList is called; getRoleAllList returns the same list object, not a
     * copy.
     */
    private List<RoleAllListBean> roleAllList;

    public List<RoleAllListBean> getRoleAllList() {
        return roleAllList;
    }

    public void setRoleAllList(List<RoleAllListBean> roleAllList) {
        this.roleAllList = roleAllList;
    }

    /**
     * Independent of roleAllList; no code here checks that these dates match the entries'
     * shootDate values.
     */
    private List<String> dateList;

    public List<String> getDateList() {
        return dateList;
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
    }


    /**
     * Static nested, so instances exist without an enclosing FilmedAllRole.
     */
    public static class RoleAllListBean {
        private String groupName;
        private List<GroupListBean> groupList;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public List<GroupListBean> getGroupList() {
            return groupList;
        }

        public void setGroupList(List<GroupListBean> groupList) {
            this.groupList = groupList;
        }

        public static class GroupListBean {
            private String viewRoleName;
            /**
             * Each GroupListBean gathers entries under one viewRoleName, which each
             * ViewRoleNameListBean also repeats.
             */
            private List<ViewRoleNameListBean> viewRoleNameList;

            public String getViewRoleName() {
                return viewRoleName;
            }

            public void setViewRoleName(String viewRoleName) {
                this.viewRoleName = viewRoleName;
            }

            public List<ViewRoleNameListBean> getViewRoleNameList() {
                return viewRoleNameList;
            }

            public void setViewRoleNameList(List<ViewRoleNameListBean> viewRoleNameList) {
                this.viewRoleNameList = viewRoleNameList;
            }

            public static class ViewRoleNameListBean {
                /**
                 * Primitive int, so an entry whose count was never set reads 0.
                 */
                private int shootDateCount;
                private String planGroupName;
                /**
                 * Kept as a string; parse it before comparing dates.
                 */
                private String shootDate;
                private String roleType;
                private String viewRoleName;

                public String getViewRoleName() {
                    return viewRoleName;
                }

                public void setViewRoleName(String viewRoleName) {
                    this.viewRoleName = viewRoleName;
                }

                public String getRoleType() {
                    return roleType;
                }

                public void setRoleType(String roleType) {
                    this.roleType = roleType;
                }

                public String getPlanGroupName() {
                    return planGroupName;
                }

                public void setPlanGroupName(String planGroupName) {
                    this.planGroupName = planGroupName;
                }

                public String getShootDate() {
                    return shootDate;
                }

                public void setShootDate(String shootDate) {
                    this.shootDate = shootDate;
                }

                public int getShootDateCount() {
                    return shootDateCount;
                }

                public void setShootDateCount(int shootDateCount) {
                    this.shootDateCount = shootDateCount;
                }
            }
        }
    }
}
