/*
 * Adds a nullable messageId string to the actionCode inherited from BaseEvent.
 */
package com.weltanor.makeplay.bean.eventbus;

public class MyMessageEvent extends BaseEvent {
    //     对应的消息Id
    public String messageId;
}
