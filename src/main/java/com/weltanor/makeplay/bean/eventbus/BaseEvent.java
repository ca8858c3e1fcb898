/*
 * Parent class for the event types here; an unset actionCode reads as zero.
 */
package com.weltanor.makeplay.bean.eventbus;

public class BaseEvent {

    /** 跳转到哪个activity代码  */
    public int actionCode;
}
