/*
 * Standalone record of stay dates, hotel, room and occupant details, with every field starting as
 * an empty string.
 */
package com.weltanor.makeplay.bean.eventbus;

public class JiLUEvent {
    public String checkInDate = "";//入住日期
    public String checkOutDate = "";//退房日期

    public String hotelName = "";//酒店名称
    public String roomNo = "";//房间号

    public String peopleName = "";
    public String sex = "";
    public String roleName = "";
}
