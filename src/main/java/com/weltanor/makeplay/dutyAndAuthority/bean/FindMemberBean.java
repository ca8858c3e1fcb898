/*
 * Holds a member search result as plain public fields with no logic: a list of users, each
 * carrying profile, contact, image, client and token values as strings and numbers.
 */
package com.weltanor.makeplay.dutyAndAuthority.bean;

import java.util.List;

public class FindMemberBean {


    public List<UserListBean> userList;

    /**
     * One user entry; its fields are read and written directly and stay null or 0 until set.
     */
    public static class UserListBean {

        public int age;
        public String bigImgUrl;
        public long createTime;
        public String email;
        public String groupId;
        public String phone;
        public String realName;
        public int sex;
        public String smallImgUrl;
        public int status;
        public int type;
        public String userName;
        public String userId;
        public String password;
        public String appVersion;
        public String appVersion_cgs;
        public String clientIp;
        public int clientType;
        public String clientToken;
        public String endDate;
        public String profile;
        public String token;
        public String ip;
        public String token_cgs;
        public String clientType_cgs;
        public int ubCreateCrewNum;
    }
}
