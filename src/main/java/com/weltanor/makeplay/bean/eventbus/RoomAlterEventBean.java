/*
 * Adds isAllDate to the inherited actionCode, held as a String rather than a boolean.
 */
package com.weltanor.makeplay.bean.eventbus;

public class RoomAlterEventBean extends BaseEvent {
    //天数
    public String isAllDate;
}
