/*
 * Carries one page of scene rows together with the total page count; every scene attribute,
 * including page count and shoot dates, is text.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class viewInfoFacadeBean {

    public int pageCount;
    public List<ViewListBean> viewList;

    /**
     * Inner class, so rows can only be created with an enclosing viewInfoFacadeBean instance. The
     * row's pageCount is a String while the list's pageCount is an int, so the two share a name
     * but not a type.
     */
    public class ViewListBean {

        public String seriesNo;
        /**
         * 编号
         */
        public String viewNo;
        /**
         * 拍摄地点
         */
        public String viewLocation;
        /**
         * 拍摄时段/内外景/全景类型
         */
        public String atmosphereName;
        /**
         * 拍摄地点，地点名称
         */
        public String site;
        /**
         * 占的页数,为空则为没有确定时长
         */
        public String pageCount;
        public String mainContent;
        public String remark;
        /**
         * 拍摄日期
         */
        public String shootDates;
        /**
         * 客串角色
         */
        public String guestRoleNames;
        /**
         * 主要角色
         */
        public String mainRoleShortNames;
        public String mainRoleNames;
        /**
         * 群众演员
         */
        public String massRoleNames;
        /**
         * 插入广告
         */
        public String insertAdverts;
        /**
         * 服装
         */
        public String clothesNames;
        /**
         * 化妆
         */
        public String makeupNames;
        /**
         * 普通道具
         */
        public String propNames;
        /**
         * 类型
         */
        public String viewType;
        /**
         * 特殊道具
         */
        public String specialPropNames;


    }
}
