/*
 * EventBus event with no fields beyond those it gets from BaseEvent.
 */
package com.weltanor.makeplay.sendCar.bean;

import com.weltanor.makeplay.bean.eventbus.BaseEvent;

public class RelateEventBean extends BaseEvent {
}
