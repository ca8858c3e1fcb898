/*
 * Empty BaseEvent subclass whose sole value is the inherited actionCode, zero by default.
 */
package com.weltanor.makeplay.bean.eventbus;

public class TotalVehicleDetailEvent extends BaseEvent{
}
