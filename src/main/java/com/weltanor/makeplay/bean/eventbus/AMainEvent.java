/*
 * Empty BaseEvent subclass, so an instance holds only the inherited int actionCode.
 */
package com.weltanor.makeplay.bean.eventbus;

public class AMainEvent extends BaseEvent {
}
