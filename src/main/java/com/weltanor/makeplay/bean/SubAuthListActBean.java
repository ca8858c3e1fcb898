package com.weltanor.makeplay.bean;

import java.util.List;

public class SubAuthListActBean {


    /**
     * authId : 4
     * authUrl : menu_device_sales
     * authName : 设备租赁销售管理
     * differInRAndW : 是否表示分别有读和写权限,0表示不分,1表示分
     * defaultRorW : 默认是否有读权限或写权限,differInRAndW为1时有用,否则默认填1
     * operType : 操作类型
     * operDesc : 操作描述
     * authPlantform : 权限适用的平台,1表示PC专用,0表示PDA专用,2表示移动端专用,null或-1表示通用
     * authCode : 权限编码
     * parentId : 父权限编码
     * userNum : 操作涉及的用户条目数
     * sequence : 同级权限的显示顺序
     * status : 状态
     * subAuthList : []
     * ifMenu : 是否属于菜单列表的菜单项，1是，0否
     */

    public String authId;
    public String authUrl;
    public String authName;
    public int differInRAndW;
    public int defaultRorW;
    public int operType;
    public String operDesc;
    /**
     * An int cannot hold null, so when the key is absent this field keeps 0.
     */
    public int authPlantform;
    public String authCode;
    public String parentId;
    public int userNum;
    public int sequence;
    public int status;
    public int ifMenu;
    /**
     * Children of the same type, so permissions form a tree. The sample leaf has an empty list.
     */
    public List<SubAuthListActBean> subAuthList;
}
