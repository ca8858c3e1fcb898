package com.weltanor.makeplay.bean.eventbus;

/**
 * signout holds the text false or true as a String, so compare it as a string, not a boolean.
 */
public class MainEvent extends BaseEvent {
    //剧组id
    public String crewId;
    //剧组名字
    public String crewName;
    //登出flag  false/true
    public String signout;
    //主界面菜单权限
    public String type;
}
