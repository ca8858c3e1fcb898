/*
 * Carries storyboard filter criteria as an event; every field, including the time length bounds,
 * is a String.
 */
package com.weltanor.makeplay.storyboard.bean;

import com.weltanor.makeplay.bean.eventbus.BaseEvent;

public class StoryboardEvent extends BaseEvent{
    public String seriesViewNo;
    public String minTimeLength;
    public String maxTimeLength;
    public String sceneType;
    public String shootMethod;
    public String angle;
    public String voice;
    public String remark;
    public String content;

}
