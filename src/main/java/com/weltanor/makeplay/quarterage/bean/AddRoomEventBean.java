/*
 * Event object that carries one room type string, built on BaseEvent.
 */
package com.weltanor.makeplay.quarterage.bean;

import com.weltanor.makeplay.bean.eventbus.BaseEvent;

/**
 * 创建房间名称
 */

public class AddRoomEventBean extends BaseEvent{

    public String roomType;
}
