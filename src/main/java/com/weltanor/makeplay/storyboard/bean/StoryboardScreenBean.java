/*
 * Holds the data for a storyboard filter screen: the crew's record, the crew's defined scene
 * types, shoot methods and angles, and the scene numbers grouped by series. Each option type pairs
 * its own id and the owning crewId with the display text and a creation time.
 */
package com.weltanor.makeplay.storyboard.bean;

import java.util.List;

public class StoryboardScreenBean {

    public CrewInfoBean crewInfo;
    public List<SceneTypeListBean> sceneTypeList;
    public List<ShootMethodListBean> shootMethodList;
    public List<AngleListBean> angleList;
    /**
     * Grouped by series; each entry has its series number, a scene count and the scenes
     * themselves.
     */
    public List<SeriesViewNoListBean> seriesViewNoList;

    public static class CrewInfoBean {

        public String crewId;
        public String crewName;
        public String recordNumber;
        public String mainactor;
        public String company;
        public int crewType;
        public String director;
        public String subject;
        public long startDate;
        public long endDate;
        public double cutRate;
        public int isInsure;
        public String remark;
        public double lengthPerSet;
        public long shootStartDate;
        public String crewIp;
        public String crewPort;
        public String dataKey;
        public String projectType;
        public long createTime;
        public String createUser;
        public String enterPassword;
        public int dataLocation;
        public boolean isStop;
        public String picPath;
        public boolean refreshAuth;
        public long shootEndDate;
        /**
         * These fields are typed Object, so any value in the data fits here, and callers must
         * check the runtime type before using one.
         */
        public Object status;
        public Object lastRemark;
        public Object budget;
        public Object shootCycle;
        public Object seriesNo;
        public Object shootlocation;
        public Object investmentRatio;
        public Object coProduction;
        public Object coProMoney;
        public String scriptWriter;

    }

    public static class SceneTypeListBean {

        public String sceneTypeId;
        public String crewId;
        public String sceneType;
        public long createTime;
    }

    public static class ShootMethodListBean {

        public String shootMethodId;
        public String crewId;
        public String shootMethod;
        public long createTime;
    }

    public static class AngleListBean {

        public String angleId;
        public String crewId;
        public String angle;
        public long createTime;
    }

    public static class SeriesViewNoListBean {
        public int seriesNo;
        public int viewCount;
        /**
         * Scenes of one series; viewCount is a separately stored field and is not computed from
         * this list.
         */
        public List<ViewNoDtoListBean> viewNoDtoList;


        public static class ViewNoDtoListBean {

            public String viewId;
            public String viewNo;
            public boolean isReaded;
            /**
             * site, title, viewContent, atmosphereName and status are also plain Object fields
             * with no fixed type.
             */
            public Object site;
            public Object title;
            public Object viewContent;
            public Object atmosphereName;
            public Object status;
            public boolean hasFocusRole;
            public boolean hasNoGetRole;
            public boolean isManualSave;//是否手工填写场次信息

        }
    }
}
