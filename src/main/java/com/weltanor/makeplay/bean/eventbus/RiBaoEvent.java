/*
 * Adds hotel ids and a date range to actionCode, all as Strings that are null until set.
 */
package com.weltanor.makeplay.bean.eventbus;

public class RiBaoEvent extends BaseEvent{
    //酒店id
    public String hotelIds;

    //开始日期
    public String startDate;

    //结束日期
    public String endDate;
}
