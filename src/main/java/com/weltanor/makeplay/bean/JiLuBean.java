/*
 * Carries a paged list of hotel check-in and check-out log records, each a flat set of strings
 * except the int complyType.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class JiLuBean {

    public int totleCount;
    public int pageCount;
    public List<LogByNameListBean> logInfoList;

    /**
     * Static nested, so it can be created without a JiLuBean instance.
     */
    public static class LogByNameListBean {
        public String roomNo;
        public String peopleName;
        public String sex;
        public String checkInDate;
        public String checkOutDate;
        public String hotelName;
        public String recorder;
        public String recordDate;
        public String inOuts;
        public String roleName;
        public String checkDate;
        public int complyType;
        public String roomType;

    }
}
