/*
 * Event that carries scene filter values as strings: series and view number ranges, a shooting
 * date range, a major-view value and roles. It extends BaseEvent.
 */
package com.weltanor.makeplay.clothes.bean;

import com.weltanor.makeplay.bean.eventbus.BaseEvent;

public class ClothesScenarioFgEventBean extends BaseEvent {
    public String startSeriesNo;
    public String endSeriesNo;
    public String startViewNo;
    public String endViewNo;
    public String shootStartDate;
    public String shootEndDate;
    public String major;
    public String roles;
}
