/*
 * Adds a gmId string to BaseEvent's actionCode, and gmId stays null until assigned.
 */
package com.weltanor.makeplay.bean.eventbus;

public class GroupMessageListFgEvent extends BaseEvent {
    //相关的列表页
    public String gmId;
}
