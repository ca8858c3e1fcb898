/*
 * Adds a city-name condition string to the inherited actionCode, null until it is assigned.
 */
package com.weltanor.makeplay.bean.eventbus;

public class CrewFgEvent extends BaseEvent {
    // 地址条件
    public String cityName;
}
