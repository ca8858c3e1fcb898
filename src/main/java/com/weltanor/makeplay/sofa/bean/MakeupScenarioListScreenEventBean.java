/*
 * Event object that adds one public int, rolesIndex, defaulting to 0, to BaseEvent.
 */
package com.weltanor.makeplay.sofa.bean;

import com.weltanor.makeplay.bean.eventbus.BaseEvent;

public class MakeupScenarioListScreenEventBean extends BaseEvent {

    public int rolesIndex;

}
