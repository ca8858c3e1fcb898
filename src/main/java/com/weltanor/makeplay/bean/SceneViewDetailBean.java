/*
 * Describes one shooting location in detail: its address, contact, set-dressing times and costs,
 * coordinates, attachments and shoot date ranges. The class is Serializable, but Java
 * serialization of a whole instance succeeds only if every object in both lists is also
 * serializable; ShootDateListBean is.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class SceneViewDetailBean implements Serializable {
    public String id;
    public String vName;
    public String contactRole;//场景对接人的角色
    public String vAddress;
    public String distanceToHotel;//距离酒店
    public String enterViewDate;//进场时间
    public String leaveViewDate;//离场时间
    public String propTime;//布置时间
    public String propCost;//布置费用
    public String freeStartDate;//收回布置时间
    public String freeEndDate;//收回布置费用
    public boolean hasProp;//是否有布置收回
    public String viewUseTime;
    public String viewPrice;
    public boolean isModifyView;
    public String contactNo;
    public String contactName;
    //车距
    public String deviceSpace;
    //洞口
    public String holePeoples;
    //备注
    public String remark;
    //修改时间
    public String modifyViewTime;
    //修改费用
    public String modifyViewCost;
    /**
     * Latitude and longitude are primitive doubles, so an unset coordinate reads as 0.0 and cannot
     * be null.
     */
    public double vLatitude;
    public double vLongitude;
    public String vCity;
    public List<AttachInfoListBean> attachmentList;
    public List<ShootDateListBean> shootDateList;

}
