/*
 * EventBus event carrying cause, start and end time, car number, driver and end site as text.
 */
package com.weltanor.makeplay.sendCar.bean;

import com.weltanor.makeplay.bean.eventbus.BaseEvent;

public class SendCarListEventBean extends BaseEvent {
    public String cause;
    public String startTime;
    public String endTime;
    public String carNumber;
    public String driver;
    public String endSite;
}
