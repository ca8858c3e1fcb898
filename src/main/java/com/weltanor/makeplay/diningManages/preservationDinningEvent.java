/*
 * Event type that adds no fields or methods of its own to BaseEvent.
 */
package com.weltanor.makeplay.diningManages;

import com.weltanor.makeplay.bean.eventbus.BaseEvent;

public class preservationDinningEvent extends BaseEvent {
}
