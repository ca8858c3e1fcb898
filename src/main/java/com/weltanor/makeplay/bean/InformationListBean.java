/*
 * Holds one page of news items from a paged list response: pageCount plus applyCaseList, whose
 * entries carry an id, title, link, summary, image path and a numeric createTime kept as a string.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class InformationListBean extends BaseBean {


    /**
     * pageCount : 1
     * applyCaseList : [{"id":"e89322be4f6b11e7a2ff00163e003e2d","title":"1","url":"1","introduction":"1","createTime":"1499418923000"},{"id":"2ad893e84fb311e7a62100163e003c0d","title":"2","url":"2","introduction":"2","createTime":"1499419037000"}]
     */

    public int pageCount;
    public List<newsInfoM> applyCaseList;

    /**
     * Declared non-static, so building one in code needs an enclosing InformationListBean
     * instance.
     */
    public class newsInfoM {
        public String id; //id
        public String title; //标题
        public String url;//路径地址
        public String introduction;//简介
        public String createTime;//创建时间
        public String imgurl;//图片路径
    }
}
