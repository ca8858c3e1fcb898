/*
 * Adds four filter strings to actionCode; none has a default, so any left unset reads null.
 */
package com.weltanor.makeplay.bean.eventbus;

public class FiltrateGroupMessageEvent extends BaseEvent {
    // 群消息标签
    public String tiCai;
    // 群消息类型
    public String crewType;

    // 开机时间
    public String kaijiTime;
    // 发布时间
    public String fabuTime;

}
