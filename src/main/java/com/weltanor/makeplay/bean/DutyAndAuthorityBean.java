/*
 * A user's name, phone, status and roles, together with app and PC permission trees and related
 * roles. App permission nodes nest PC-type nodes, which in turn nest SubAuthListBean nodes.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class DutyAndAuthorityBean {

    public boolean isActorUser;
    public String phone;
    public String userName;
    public int status;
    public List<RoleListBean> roleList;
    public List<AppAuthListBean> appAuthList;
    public List<PcAuthListBean> pcAuthList;
    public List<RoleInfoBean> relatedRoles;


    public static class RoleListBean {

        public String roleId;
        public String roleName;

    }

    /**
     * Same fields as PcAuthListBean, but its subAuthList holds PcAuthListBean, so an app entry's
     * children reuse the PC node type.
     */
    public static class AppAuthListBean {

        public String authId;
        public String authName;
        public boolean hasAuth;
        public String parentId;
        public boolean readonly;
        public int sequence;
        public int authPlantform;
        public boolean differInRAndW;
        public List<PcAuthListBean> subAuthList;

    }

    public static class PcAuthListBean {

        public String authId;
        public String authName;
        public boolean hasAuth;
        public String parentId;
        public boolean readonly;
        public int sequence;
        public int authPlantform;
        public boolean differInRAndW;
        public List<SubAuthListBean> subAuthList;


    }
}
