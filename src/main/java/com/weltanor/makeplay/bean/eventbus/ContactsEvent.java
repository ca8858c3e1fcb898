package com.weltanor.makeplay.bean.eventbus;

/**
 * 剧组通讯录搜索
 */

public class ContactsEvent extends BaseEvent{
    /**部门id*/
    public String departmentIds;
    /**部门名称*/
    public String departmentNames;
    /**角色id*/
    public String sysRoleIds;
    /**角色名称*/
    public String sysRoleNames;
    /**联系人姓名*/
    public String contactName;
    /**餐饮类型*/
    public String mealType;
    /**酒店*/
    public String hotel;
    /**身份证类型*/
    public String identityCardType;
    /**性别*/
    public String sex;
    /**入组时间*/
    public String enterDate;
    /**离组时间*/
    public String leaveDate;
}
