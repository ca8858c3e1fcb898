/*
 * Holds the full detail of one shooting notice: header data in noticeTime, per-role call times,
 * scene lists grouped either by plan group or by location, and a single actor's own summary.
 * Fields are plain public values filled from a response, with no logic here. Every nested class is
 * a non-static inner class implementing Serializable, so constructing one in code needs an
 * enclosing instance.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeDetailBean extends BaseBean implements Serializable {

    /**
     * isFedback and needFedback are primitives, so they stay false unless set.
     */
    public boolean isFedback;
    public NoticeTimeBean noticeTime;
    public List<NoticeRoleTimeListBean> noticeRoleTimeList;
    public List<LocationViewListBean> locationViewList; //按计划组用
    public List<viewLocationInfoModel> viewLocationInfoList;//按场景分组用
    public actorNoticeModel actorNoticeInfo; //演员个人用
    public boolean needFedback;

    public class NoticeTimeBean implements Serializable {

        public String noticeName;
        public double totalPagenum;
        public int shootDays;
        public int totalViewnum; //3
        /**
         * A preformatted summary string, not structured data; the sample packs several groups'
         * scene, page and day totals into one line.
         */
        public String statistics; //平面组:总场次3 总页数4.5 总拍摄天数1 平面组-B光板:总场次1 页数2
        public String breakfastTime;
        public String departureTime; //通告联系:制片部两个人
        public String insideAdvert; //制片部内部节目
        public String groupDirector; //第一计划组导演
        public String noticeContact; //后备 拍摄
        public String roleInfo; //角色/主要唱词人物
        public String otherTips; //其它提示
        public String weatherInfo;
        public String weekday;
        public String version;
        public String noticeVersion;
        public String shootLocationInfos;
        public String remark;
        public String note;
        public String noticeTimeUpdateTime;
        public List<PictureInfoBean> pictureInfo;
        /**
         * Element type is the top-level viewLocationInfoListM, whose coordinates are nullable
         * Doubles.
         */
        public List<viewLocationInfoListM> viewLocationInfoList;
        public List<AttachmentInfoBean> attachmentInfo;

        public class PictureInfoBean implements Serializable {
            public String bigPicurl; //158cf40fbd764ef4917e2a99bb53a653_b.jpg
            public String uploadTime; //2016/3/21 22:46:28
            public String smallPicurl; //158cf40fbd764ef4917e2a99bb53a653.jpg
            public String name; //LOGO3.jpg
        }

        /**
         * Same image fields as PictureInfoBean plus suffix and id.
         */
        public class AttachmentInfoBean implements Serializable {
            public String bigPicurl;
            public String suffix;
            public String id;
            public String name;
            public String smallPicurl;
            public String uploadTime;
        }
    }

    public class viewLocationInfoListM implements Serializable { //场地信息
        public String shootLocation; //阳明山景区
        /**
         * Boxed Doubles, so a missing coordinate stays null and unboxing it to a double throws
         * NullPointerException.
         */
        public Double vLatitude; //31.42034
        public Double vLongitude; //120.918857
    }

    public class NoticeRoleTimeListBean implements Serializable {
        /**
         * Times are stored as strings without a separator, which keeps the leading zero of values
         * like 0900.
         */
        public String giveMakeupTime; //1000
        public String viewRoleName; //和田/元芳/大官/小官/婆子
        public String makeup; //包定 个人
        public String arriveTime; //0900
        public String actorName;
        public String shortName; //成员--限制4个字
        public boolean currentUserRole;
    }

    public class LocationViewListBean implements Serializable {

        public String shootLocation;
        /**
         * Coordinates here are Strings, unlike the Double fields of viewLocationInfoListM, so they
         * need parsing before numeric use.
         */
        public String vLatitude; //31.418098
        public String convertRemark; //特殊内容转场
        public String vLongitude; //120.936718
        public List<ViewInfoListBean> viewInfoList;

        public class ViewInfoListBean implements Serializable {
            public String convertRemark; //内容描写
            public String viewLocation; //内/外/内外  日/夜 内容描写
            public String guestRoleNames;
            public String shootLocation; //外景：静安公园
            public String viewNo; //2-2
            public String mainRoleShortNames;
            public boolean isFrist;
            public String seriesNo; //2
            /**
             * A double, so fractional page counts such as the 4.5 seen in the statistics sample
             * fit.
             */
            public double pageCount; //10
            public String remark; //   广播: FOX5亚特兰大电台
            public String atmosphereName; //二次元风格（笑话五朵金花们 二）
            public String mainContent; //拍摄品牌的点点滴滴
            public String clothesNames; //非洲套装*2，*家庭和成&小外孙女
            public String mainRoleNames;
            public String site; //辰山
            public boolean prepareStatus;
            public String insertAdverts; //1
            public String specialPropName; //戒指*1，钻戒2, 耶稣像*1座，照片*1，博物馆介绍
            public String makeupNames; //大陆妆*7
            public String viewType; //内景
            public String massRoleNames;
            public String propNames; //双色球门票,车站车票,斯泰德斯球票,小天鹅门票
        }
    }

    public class actorNoticeModel implements Serializable {
        /**
         * Several times packed into one slash-separated string; the sample holds three, as does
         * giveMakeupTime.
         */
        public String arriveTime; //1100/1945/1205
        public String cooperators;
        public String roleNames; //和田
        /**
         * Comma-separated scene numbers in one string.
         */
        public String viewNos; //1-1,1-2,1-3,1-4
        public String converLocationInfo;
        public String makeup; //包仓
        public String giveMakeupTime; //1000/1915/1135
    }

    /**
     * Same fields as viewLocationInfoListM but with String coordinates; used by the top-level
     * location-grouped list.
     */
    public class viewLocationInfoModel implements Serializable { //场地信息
        public String shootLocation; //阳明山景区
        public String vLatitude; //31.42034
        public String vLongitude; //120.918857
    }
}
