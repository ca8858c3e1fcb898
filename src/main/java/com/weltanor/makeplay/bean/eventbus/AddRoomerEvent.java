/*
 * Extends BaseEvent with two public String fields, both null until a caller assigns them.
 */
package com.weltanor.makeplay.bean.eventbus;

public class AddRoomerEvent extends BaseEvent {
    //已住人员
    public String alreadyStay;

    //筛选条件
    public String searchValue;
}
