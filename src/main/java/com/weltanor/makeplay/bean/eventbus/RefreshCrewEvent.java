/*
 * Standalone pair of crew id and type strings, not a BaseEvent subclass.
 */
package com.weltanor.makeplay.bean.eventbus;

public class RefreshCrewEvent {
    public String crewId;//剧组ID
    public String type;//类型
}
