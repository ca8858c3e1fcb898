package com.weltanor.makeplay.bean;

import java.util.List;

/**
 * 主页实体类
 */

public class MainPageBean extends BaseBean {

    /**
     * All nested classes here are non-static inner classes, so code creating one needs a
     * MainPageBean instance, as in page.new NewsInfoBean().
     */
    public List<NewsInfoBean> applyCaseList;//新闻资讯
    public List<teamInfoM> teamInfoList;//主打剧组
    public List<searchTeamM> searchTeamList;//主打人才
    public List<PicListBean> picList;//图片

    public class NewsInfoBean {
        public String id; //id
        public String title; //标题
        public String url;//路径地址
        public String introduction;//简介
        public String createTime;//创建时间
    }


    public class PicListBean {
        public String picPath;//图片地址
        public String teamId;//剧组id
        public int resumeCount;//简历数量
        public int storeCount;//收藏数量
    }

    //剧组列表
    public class teamInfoM {
        public String createUser;
        public String createTime;
        public String contactAddress;//联系地址
        public String phoneNum;//联系电话
        public String teamId;//剧组id
        public String picPath;//图片
        public String crewName;//剧组名字
        public String positionName;//拍摄地点
        public int resumeCount;//应聘数量
        public int storeCount;//收藏数量
        public String shootStartDate;//开机时间
        public int agoDays;//开组倒计时天数
        /**
         * crewType is text, so compare it with "1" and "2", not with ints.
         */
        public String crewType;//1是剧组，2是应聘中


    }

    public class searchTeamM {
        public String searchTeamId;//人员列表id
        public String picPath;//图片
        public String realName;//名字
        public String likePositionName;//应聘职位
        public int age;//岁数
        /**
         * sex is an int code here; the code gives no fixed mapping of values.
         */
        public int sex;//性别
        public String workExperience;//工作经验
        public String userId;//用户id
        public String createTime;
    }

}
