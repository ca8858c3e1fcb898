/*
 * Holds three search strings and does not extend BaseEvent, so it has no actionCode.
 */
package com.weltanor.makeplay.bean.eventbus;

public class AllowanceDetailEven {
    //搜索内容
    public String name;

    //职务
    public String roleName;

    //部门
    public String department;
}
