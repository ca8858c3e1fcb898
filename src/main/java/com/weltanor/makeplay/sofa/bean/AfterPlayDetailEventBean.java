/*
 * An event extending BaseEvent that carries a selected role's index and a pick-up id.
 */
package com.weltanor.makeplay.sofa.bean;

import com.weltanor.makeplay.bean.eventbus.BaseEvent;

/**
 * Describe: 对戏详情：选择角色后显示的集
 */
public class AfterPlayDetailEventBean extends BaseEvent {
    public int rolesIndex;
    public String pickUpId;
}
