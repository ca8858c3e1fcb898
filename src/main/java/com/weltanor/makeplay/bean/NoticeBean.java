package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeBean implements Serializable {

    /**
     * Maps only the noticeList inside data; the success and message envelope in the sample is not
     * part of this bean.
     */
    public List<NoticeM> noticeList;

/**
 {
 "success": true,
 "message": "成功",
 "data": {
 "noticeList": [
 {
 "noticeId": "51B02E6BAF2B48979EC86E67BF71ADC5",
 "noticeName": "通告单",
 "crewId": "70CC3E4E24C642DABB4BEBC86F7AED8B",
 "published": "Y",
 "noticeDate": 1455552000000,
 "updateTime": 1456277350000,
 "version": "6a2572baaa5f4a6bbcf7aacc6f88d6d4",
 "createTime": 1455552000000
 },
 {
 "noticeId": "51B02E6BAF2B48979EC86E67BF71ADC5",
 "noticeName": "通告单",
 "crewId": "70CC3E4E24C642DABB4BEBC86F7AED8B",
 "published": "Y",
 "noticeDate": 1455552000000,
 "updateTime": 1456277350000,
 "version": "6a2572baaa5f4a6bbcf7aacc6f88d6d4",
 "createTime": 1455552000000
 },
 {
 "noticeId": "51B02E6BAF2B48979EC86E67BF71ADC5",
 "noticeName": "通告单",
 "crewId": "70CC3E4E24C642DABB4BEBC86F7AED8B",
 "published": "Y",
 "noticeDate": 1455552000000,
 "updateTime": 1456277350000,
 "version": "6a2572baaa5f4a6bbcf7aacc6f88d6d4",
 "createTime": 1455552000000
 }
 ]
 }
 }
 */

    public class NoticeM implements Serializable {
        public String noticeId;
        public String groupId;
        public String groupName;
        public String noticeName;
        public String crewId;
        public String published;
        /**
         * The sample sends noticeDate, updateTime and createTime as millisecond numbers; here they
         * are text, so parse to long before building a date.
         */
        public String noticeDate;
        public String updateTime;
        public String publishTime;
        public String version;
        public String createTime;
        public String canceledStatus;
        public String noticeTimeUpdateTime;

    }
}
