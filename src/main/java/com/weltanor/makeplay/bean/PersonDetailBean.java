/*
 * Holds one room's details together with the people checked into it.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class PersonDetailBean {

    public RoomInfoMapBean roomInfoMap;
    public List<DetailCheckInfoListBean> detailCheckInfoList;

    public static class RoomInfoMapBean {
        /**
         * roomNo : 22
         * roomPrice : 500
         * kongCheckId : 701a61360ca34c33a3b98c7b4310143d
         * roomType : 标间
         * isExist : true
         */

        public String roomNo;
        /**
         * A String, so arithmetic needs parsing; the sample shows 500.
         */
        public String roomPrice;
        public String kongCheckId;
        public String roomType;
        /**
         * A primitive, so false unless set.
         */
        public boolean isExist;
    }

    /**
     * sex is an int here, while JiLuBean keeps it as a String.
     */
    public static class DetailCheckInfoListBean {
        /**
         * sex : 0
         * remark : 钢ْ锯
         * checkId : 56f7ecf6b19f48de946488f2c2e22354
         * roleName : 剪辑组
         * peopleName : 和你聊聊
         */

        public int sex;
        public String remark;
        public String checkId;
        public String roleName;
        public String peopleName;
    }
}
