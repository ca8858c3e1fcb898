/*
 * Adds three nullable Strings, isAllDate, checkJson and checkId, to actionCode.
 */
package com.weltanor.makeplay.bean.eventbus;

public class RoomPersonnelEvent extends BaseEvent {
    //天数
    public String isAllDate;

    //入住人员
    public String checkJson;

    //查看人员地址
    public String checkId;
}
