/*
 * Empty BaseEvent subclass, so the inherited actionCode is its only value.
 */
package com.weltanor.makeplay.bean.eventbus;

public class dutyAndAuthorityEvent extends BaseEvent{
}
