/*
 * EventBus event with no fields of its own; DriverAddSendCarAct posts it after a successful save.
 */
package com.weltanor.makeplay.sendCar.bean;

import com.weltanor.makeplay.bean.eventbus.BaseEvent;

public class DriverSendCarEventBean extends BaseEvent {
}
