/*
 * Role names grouped by roleType, with each group holding its names as plain strings.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

/**
 * 全部角色名：按演员类型分组的角色名列表。
 */
public class RoleAllName {

    private List<RoleAllListBean> roleAllList;

    public List<RoleAllListBean> getRoleAllList() {
        return roleAllList;
    }

    public static class RoleAllListBean {
        private String roleType;
        private List<String> roleList;

        public String getRoleType() {
            return roleType;
        }

        public List<String> getRoleList() {
            return roleList;
        }
    }
}
