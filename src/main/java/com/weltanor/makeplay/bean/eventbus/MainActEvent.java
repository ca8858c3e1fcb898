/*
 * Event type with no fields of its own beyond BaseEvent, so its class alone tells it apart from
 * other events.
 */
package com.weltanor.makeplay.bean.eventbus;

public class MainActEvent extends BaseEvent {
}
