/*
 * EventBus event carrying a picked address and its coordinates, with isSE marking start or end.
 */
package com.weltanor.makeplay.sendCar.bean;

import com.weltanor.makeplay.bean.eventbus.BaseEvent;

public class AddSendCarEventBean extends BaseEvent {
    public String targetAddress;
    public double toLongtitude;

    public double toLatitude;
    public String isSE;
}
