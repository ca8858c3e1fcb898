/*
 * Adds a room number and a selected bed name as nullable Strings to actionCode.
 */
package com.weltanor.makeplay.bean.eventbus;

public class RoomInfoEvent extends BaseEvent {
    //房间号
    public String roomNo;

    //当前页面选择的床位
    public String name;
}
