/*
 * Models a permission tree. Each node holds an id, a name, a parentId, a display sequence and
 * flags, and its children sit in subAuthList, which uses the same type, so the tree can be any
 * depth.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class SubAuthListBean implements Serializable {

    /**
     * authId : 31
     * authName : 任务
     * parentId : 30
     * sequence : 2
     * hasAuth : true
     * differInRAndW : true
     * readonly : true
     * subAuthList : [{"authId":"32","authName":"用餐统计","parentId":"31","sequence":0,"authPlantform":null,"hasAuth":true,"differInRAndW":false,"readonly":true,"subAuthList":[]},{"authId":"33","authName":"用餐统计","parentId":"31","sequence":0,"authPlantform":null,"hasAuth":true,"differInRAndW":false,"readonly":true,"subAuthList":[]},{"authId":"34","authName":"提前完成统计","parentId":"31","sequence":0,"authPlantform":null,"hasAuth":true,"differInRAndW":false,"readonly":true,"subAuthList":[]}]
     */

    public String authId;
    public String authName;
    public String parentId;
    public int sequence;
    /**
     * A primitive int, so it holds 0 when no value is set, even though the sample sends null for
     * it.
     */
    public int authPlantform;
    public boolean hasAuth;
    public boolean differInRAndW;
    public boolean readonly;
    /**
     * In the sample, leaf nodes carry an empty subAuthList rather than leaving it out, so code
     * that walks the tree finds an empty list at the bottom.
     */
    public List<SubAuthListBean> subAuthList;
}
