/*
 * Extends BaseBean with a crew name, a page count and one page of notices; every notice field,
 * including dates and status values, is kept as text.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class ScenarioNoticeListBean extends BaseBean {

    public String crewName;
    /**
     * Primitive int, so it reads 0 when no value has been set.
     */
    public int pageCount;
    public List<NoticeModel> noticeList;

    /**
     * Non-static inner class, so each notice is tied to an enclosing ScenarioNoticeListBean
     * instance.
     */
    public class NoticeModel {
        public String noticeId;
        public String groupId;
        public String groupName;
        public String noticeName;
        public String noticeType;
        public String backStatus;
        public String noticeDate;
        public String published;
        public String canceledStatus;
        public String crewId;
        public String version;
        public String noticeVersion;
        public String createTime;
        public String updateTime;
        public String noticeTimeUpdateTime;
        public String publishTime;
    }

}
