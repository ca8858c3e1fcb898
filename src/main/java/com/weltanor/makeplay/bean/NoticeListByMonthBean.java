/*
 * Holds notices grouped by month, then by day, then listed one per notice, each level a non-static
 * inner class implementing Serializable.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通告单列表
 */

public class NoticeListByMonthBean implements Serializable {

    public List<MonthGroupNoticeListBean> monthGroupNoticeList;

    public class MonthGroupNoticeListBean implements Serializable {
        public String month;
        public List<DayGroupNoticeListBean> dayGroupNoticeList;

        public class DayGroupNoticeListBean implements Serializable {
            public String day;
            public List<NoticeListBean> noticeList;
            /**
             * An int code for the day group; nothing here names its values.
             */
            public int groupType;

            public class NoticeListBean implements Serializable {
                public String noticeId;
                public String noticeDate;
                public String groupName;
                public String noticeName;
                public String version;
                public String publishTime;
                /**
                 * Kept as a String, unlike the int noticeType and canceledStatus beside it.
                 */
                public String backStatus;
                public int noticeType;//是否发布 0 未发布 1 已发布
                public int canceledStatus;//是否取消
                /**
                 * A primitive, so false unless the response sets it.
                 */
                public boolean hasReceived;
            }
        }

    }
}
