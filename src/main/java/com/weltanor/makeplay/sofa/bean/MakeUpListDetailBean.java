package com.weltanor.makeplay.sofa.bean;

import java.io.Serializable;
import java.util.List;

/*
化妆对戏单
 */
public class MakeUpListDetailBean implements Serializable {
    /**
     * Both levels implement Serializable, so any field added here must be Serializable too or
     * serialization fails.
     */
    public List<ActorInfoBean> actorInfo;

    public static class ActorInfoBean implements Serializable {

        public String actorId;//演员ID
        public String actorName;//演员名称
        public String crewId;//剧组ID
        public String enterDate;//入组
        public String remark;
        public String size;//size码
        public String headSize;//头围
        public String shoeSize;//鞋码
        public String workHours;//出片标准
        public String restHours;//休息标准
        public String age;//年龄
        /**
         * sex is a String here, but ActorEditBean stores it as an int.
         */
        public String sex;//性别：1.男 2.女
        /**
         * shootDays is an int here but a String in ActorEditBean. shootDay below is a separate
         * field.
         */
        public int shootDays;//拍摄天数
        public String height;//身高
        public String waistline;//腰围
        public String bust;//胸围
        public String hipline;//臀围
        public String leaveDate;//离组
        public String workStartTime;//开工时间
        public String workEndTIme;//放工时间
        public int shootDay;//上戏天数
        public int isAttentionRole;//0 普通角色 1主要 2特别 3提醒
        public String viewRoleId;//计划的角色ID
        public String viewRoleName;//角色名
        public String shortName;//角色简称
        public int viewRoleType;//角色类型0:主角 1: 群演
        public int sequence;//排序标识
        public String viewId;//集数ID
        public int countViewId;//上戏的集数
        public int totalViewCount;//集数
        public int unfinishedViewCount;//未完成数
        public int finishedViewCount;//已完成集数
        public double totalPageCount;//总页数
        public String makeId;//化妆单ID (为null则未新增过化妆单)
        public String attpackId;//化妆单附件包id
        public String makeName;//化妆场次名
        public int NewMakeNumber;//最新化妆次数
        public int totalLeaveDays;//离开片场天数
        public int isviewSum;//已录入
        public int notviewSum;//未录入
        public List<MakeupListBean> makeupList;//化妆次数列表

        /**
         * makeName is an int here, while MakeUpScenarioListBean.ResultListBean has a String
         * makeName and an int makeupName.
         */
        public static class MakeupListBean implements Serializable {
            /*
                "makeupId": "00073da096b6491abcdafa39b9c306ea",
                "makeName": 1
             */

            public int pictureCount;//图片总数
            public String roleName;//化妆场次名
            public String makeExplain;//化妆描述
            public String hdStorePath;//最新图片高清
            public String sdStorePath;//最新图片标清
            public String makeupId;//化妆单ID(存在以MD5为格式标示来新增化妆单)
            public int makeName;//化妆名称
            public int viewSum;//所需集数勾选数
         }
    }
}
