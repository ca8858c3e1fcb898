/*
 * Serializable tree of a named group with a user count, its roles, and each role's users.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class CrewMemberListBean implements Serializable {

    public String groupName;
    public int userNum;

    public List<RoleInfoBean> roleInfo;

    public static class RoleInfoBean implements Serializable {
        public String roleName;

        public List<RoleUserListBean> roleUserList;

        public static class RoleUserListBean implements Serializable {
            public String roleId;
            public String userName;
            public String phone;
            /**
             * Same field name as RoleInfoBean.roleName; as a static nested class, a user entry has
             * no link back to its role.
             */
            public String roleName;
            public String userId;
            public int status;

        }
    }
}
