/*
 * Empty class that neither extends BaseEvent nor declares any field.
 */
package com.weltanor.makeplay.bean.eventbus;

public class FindGroupListFgEvent {
}
