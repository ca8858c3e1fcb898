/*
 * Holds a crew's membership view: users awaiting approval, and current members grouped by group
 * name, then by role, down to RoleUserListABean entries. Every class here implements Serializable.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class MemberManageBean implements Serializable {


    /**
     * count : 1
     * crewUserNum : 2
     */

    public int count;
    public int crewUserNum;
    public List<ToAuditUserListBean> toAuditUserList;
    public List<CrewUserListBean> crewUserList;

    public static class ToAuditUserListBean implements Serializable {
        /**
         * userId : f2b65acd062dafdb3a28814a992c2610
         * roleNames : 前期
         */

        public String userId;
        public String userName;
        public String phone;
        public String roleNames;
        public String remark;
    }

    public static class CrewUserListBean implements Serializable {
        /**
         * groupName : 前期
         */

        public String groupName;
        public String roleId;
        public String roleName;
        /**
         * A stored count, not computed from groupRoleList.
         */
        public int userNum;
        public List<GroupRoleListBean> groupRoleList;

        public static class GroupRoleListBean implements Serializable {
            /**
             * roleName : 导演
             */

            public String roleName;
            public List<RoleUserListABean> roleUserList;

        }


    }
}
