/*
 * BaseEvent subclass that adds one string, gmrId, which is null until a caller sets it.
 */
package com.weltanor.makeplay.bean.eventbus;

public class GroupMessageRecruitmentFgEvent extends BaseEvent {
    public String gmrId;
}
