/*
 * Search fields for content, publisher, status and a date range, each starting as an empty string.
 */
package com.weltanor.makeplay.bean.eventbus;

public class TicklingUsersEvent {
    public String content = "";

    //发布人
    public String userName = "";

    //发布状态
    public String status = "";

    //搜索开始日期
    public String startTime = "";

    //搜索结束日期
    public String endTime = "";

}
