/*
 * Nests approval candidates three levels deep: groups hold roles, and roles hold RoleUserListBean
 * entries.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class SeleteApprovalPerBean implements Serializable {

 public List<CrewUserGroupListBean> crewUserGroupList;

 public static class CrewUserGroupListBean  implements Serializable {

   public String groupName;
   public List<GroupRoleListBean> groupRoleList;

   /**
    * Static nested, so a role can be built without a group instance.
    */
   public static class GroupRoleListBean  implements Serializable {

    public String roleName;
    public List<RoleUserListBean> roleUserList;
   }
  }
}
