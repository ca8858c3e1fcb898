package com.weltanor.makeplay.bean;

public class ViewNoDtoBean {

    /**
     * seriesNo : 第一集
     * viewNo : 1-1
     * title :
     * site : ws
     * atmosphereName : 白天/内景/全景
     * hasFocusRole : 是
     * viewId : b07bf433b81e4801974c393492c62c85
     * isManualSave : 是
     */

    public String seriesNo;
    public String viewNo;
    public String title;
    public String site;
    /**
     * In the sample this joins three parts with "/". hasFocusRole and isManualSave are "是" or "否"
     * as text.
     */
    public String atmosphereName;
    public String viewContent;
    public String hasFocusRole;
    public String hasNoGetRole;
    public String viewId;
    public String isManualSave;
}
