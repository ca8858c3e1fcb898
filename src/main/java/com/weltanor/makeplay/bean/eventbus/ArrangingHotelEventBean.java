/*
 * Adds an int index to the inherited actionCode, and index reads zero until assigned.
 */
package com.weltanor.makeplay.bean.eventbus;

public class ArrangingHotelEventBean extends BaseEvent {
    //天
    public int index;
}
