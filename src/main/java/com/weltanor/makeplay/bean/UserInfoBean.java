/*
 * Serializable user profile with a login token, crew membership, an alert flag and text, and a
 * list of focused roles.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class UserInfoBean implements Serializable {

    /**
     * Primitive boolean, so it is false until set.
     */
    public boolean needAlert;

    public String userId;
    public String realName;
    public String clientToken;
    public String email;
    public String profile;
    public String sex;
    /**
     * Age is kept as text, not as a number.
     */
    public String age;
    public String phone;
    public String crewId;
    public String crewName;
    public String imgUrl;
    public boolean iskefu;
    public String crewType;
    public String alertContent;

    public List<ConcernRoleBean> focusRoleList;
}
