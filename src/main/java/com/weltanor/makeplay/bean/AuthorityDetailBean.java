/*
 * Lists the users of a permission, grouped first by group with a user count, then by role, then by
 * individual user record.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class AuthorityDetailBean {

  public List<AuthUserListBean> authUserList;

  public static class AuthUserListBean {

    public String groupName;
    /**
     * userNum is the group's user count, as sent in the data; it is not worked out from the nested
     * lists.
     */
    public int userNum;
    public List<GroupRoleListBean> groupRoleList;

    public static class GroupRoleListBean {

      public String roleName;
      public List<RoleUserListBean> roleUserList;

      public static class RoleUserListBean {

        public String proleId;
        public String proleName;
        /**
         * An int flag here, while AuthorityBean.readonly is a boolean.
         */
        public int readonly;
        /**
         * joinTime is a long, while createTime on the same record is a String.
         */
        public long joinTime;
        public String roleName;
        public String roleId;
        public int differInRAndW;//(选的权限比默认权限的读写多) 0未多选 1多选了
        /**
         * userName and groupId are typed Object, so callers have to check the runtime type before
         * using them.
         */
        public Object userName;
        public String phone;
        public String realName;
        public String email;
        public int sex;
        public int age;
        public String profile;
        public Object groupId;
        public int ubCreateCrewNum;
        public int status;
        public int type;
        public String password;
        public String createTime;
        public String smallImgUrl;
        public String bigImgUrl;
        public String token;
        public String ip;
        public String appVersion;
        public int clientType;
        public String userId;

      }
    }
  }
}
