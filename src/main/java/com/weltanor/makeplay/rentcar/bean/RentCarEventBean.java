/*
 * EventBus event carrying a picked region string; its action code field comes from BaseEvent.
 */
package com.weltanor.makeplay.rentcar.bean;

import com.weltanor.makeplay.bean.eventbus.BaseEvent;

public class RentCarEventBean extends BaseEvent {

    public String region;
}
