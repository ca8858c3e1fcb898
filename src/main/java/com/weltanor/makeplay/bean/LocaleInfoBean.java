/*
 * Carries one shooting notice's live record and its log of scene entries. liveInfo holds the day's
 * times and location as strings plus a list of location moves, and noticeLogList holds one entry
 * per scene with its note and status text. LiveInfoBean and ConvertInfoListBean are static nested
 * while NoticeLogListBean is an inner class; all of them, like the outer class, implement
 * Serializable.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class LocaleInfoBean  implements Serializable{

    /**
     * liveInfo : {"tapNo":null,"shootLocation":null,"shootScene":null,"arriveTime":null,"bootTime":null,"noticeId":"f8e9799dac3c4f85ab3c5ef7cf2c1927","createTime":null,"crewId":null,"mobileTime":null,"liveId":"59bf041bc95743ae8c52f9ff4fdefc45","packupTime":null,"startTime":null,"serverTime":null,"convertInfoList":[]}
     * noticeLogList : [{"shootNote":"主要拍摄场景：XXXX","seriesNo":"2","crewId":"11ab668537da110b8844d7f223dc97c7","viewNo":"020","shootStatus":"0名演职人员停机"},{"shootNote":"主要拍摄场景：XXXXAAA","seriesNo":"2","crewId":"11ab668537da110b8844d7f223dc97c7","viewNo":"021","shootStatus":"0名演职人员停机"},{"shootNote":"主要拍摄场景：XXXXAAA","seriesNo":"2","crewId":"11ab668537da110b8844d7f223dc97c7","viewNo":"022","shootStatus":"0名演职人员停机"},{"shootNote":"发布AAAA","seriesNo":"2","crewId":"11ab668537da110b8844d7f223dc97c7","viewNo":"023","shootStatus":"0名演职人员停机"},{"shootNote":"发布SSSS","seriesNo":"2","crewId":"11ab668537da110b8844d7f223dc97c7","viewNo":"024","shootStatus":"0名演职人员停机"},{"shootNote":"阿萨法DDDD","seriesNo":"2","crewId":"11ab668537da110b8844d7f223dc97c7","viewNo":"025","shootStatus":"0名演职人员停机"},{"shootNote":"阿萨法DDDD","seriesNo":"2","crewId":"11ab668537da110b8844d7f223dc97c7","viewNo":"026","shootStatus":"0名演职人员停机"},{"shootNote":"阿萨法DDDD","seriesNo":"2","crewId":"11ab668537da110b8844d7f223dc97c7","viewNo":"027","shootStatus":"0名演职人员停机"},{"shootNote":"阿萨法DDDD","seriesNo":"2","crewId":"11ab668537da110b8844d7f223dc97c7","viewNo":"028","shootStatus":"0名演职人员停机"},{"shootNote":"阿萨法DDDD","seriesNo":"2","crewId":"11ab668537da110b8844d7f223dc97c7","viewNo":"029","shootStatus":"0名演职人员停机"}]
     */

    public LiveInfoBean liveInfo;
    /**
     * One entry per scene; within the sample every entry shares seriesNo and crewId and differs
     * only by the zero-padded viewNo, so viewNo is what tells those entries apart.
     */
    public List<NoticeLogListBean> noticeLogList;

    public static class LiveInfoBean implements Serializable {
        /**
         * tapNo : null
         * shootLocation : null
         * shootScene : null
         * arriveTime : null
         * bootTime : null
         * noticeId : f8e9799dac3c4f85ab3c5ef7cf2c1927
         * createTime : null
         * crewId : null
         * mobileTime : null
         * liveId : 59bf041bc95743ae8c52f9ff4fdefc45
         * packupTime : null
         * startTime : null
         * serverTime : null
         * convertInfoList : []
         */

        public String tapNo; //本场信息
        /**
         * Every time and place field below is a String and may be null, as the sample shows for
         * all but noticeId and liveId, so parsing and null checks are left to callers.
         */
        public String shootLocation;
        public String shootScene;
        public String arriveTime;
        public String bootTime;
        public String noticeId;
        public String createTime;
        public String crewId;
        public String mobileTime;
        public String liveId;
        public String packupTime;
        public String startTime;
        public String serverTime;

        /**
         * Each entry records one move to another location; an empty list, as in the sample, holds
         * no moves.
         */
        public List<ConvertInfoListBean> convertInfoList; //转场信息

        /**
         * Mirrors LiveInfoBean's location and time fields with a c prefix, plus convertId and
         * convertTime.
         */
        public static class ConvertInfoListBean implements Serializable {
            /**
             * cpackupTime : null
             * cbootTime : null
             * crewId : null
             * noticeId : null
             * cshootLocation : null
             * carriveTime : null
             * convertId : 30
             * convertTime : null
             * cshootScene : null
             */

            public String cpackupTime;
            public String cbootTime;
            public String crewId;
            public String noticeId;
            public String cshootLocation;
            public String carriveTime;
            public String convertId;
            public String convertTime;
            public String cshootScene;
        }
    }

    /**
     * Declared non-static, so creating one directly needs an enclosing LocaleInfoBean instance.
     */
    public class NoticeLogListBean implements Serializable {
        /**
         * shootNote : 主要拍摄场景：XXXX
         * seriesNo : 2
         * crewId : 11ab668537da110b8844d7f223dc97c7
         * viewNo : 020
         * shootStatus : 0名演职人员停机
         */

        public String shootNote;
        public String seriesNo;
        public String crewId;
        public String viewNo;
        /**
         * Free text in the sample, not a numeric code, so compare it only as text.
         */
        public String shootStatus;
        /**
         * An int, so it stays 0 when never set.
         */
        public int flag;//0 非异常停机 1 场工程日志停机
        public String id;//最低级场次表 ID
        public String noticeId;
        public String createTime;

    }
}
