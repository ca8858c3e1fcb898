package com.weltanor.makeplay.sendCarList;

import com.weltanor.makeplay.bean.eventbus.BaseEvent;

/**
 * 司机Eventbus  派车信息
 */
public class DriverSendCarInforEventBean extends BaseEvent {

}
