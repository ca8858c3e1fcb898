/*
 * Holds one role or post entry together with list-state flags.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;

/**
 * 角色组
 * 如：制片部/外联组
 */

public class RoleUserListBean implements Serializable {

    public String groupName; //所属部门
    public String name; //所属职务
    public String userId;//用户id
    public String postName; //职位名
    /**
     * The defaults make a fresh entry unchecked, neither first nor last, and movable.
     */
    public boolean isFirst = false;
    public boolean isLast = false;
    public boolean isCheck = false;
    public boolean isMove = true;
    public String proleName;//一级权限组名
}
