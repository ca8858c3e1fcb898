/*
 * Standalone class holding one nullable contactName string, outside the BaseEvent hierarchy.
 */
package com.weltanor.makeplay.bean.eventbus;

public class SearchMemberMangeEvent {
    public String contactName;
}
