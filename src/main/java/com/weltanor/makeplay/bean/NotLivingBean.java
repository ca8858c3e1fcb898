/*
 * Holds people who are not lodged, as person records nested three lists deep.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class NotLivingBean {

    /**
     * Three levels of lists, so one person is reached as notLiveList.get(i).get(j).get(k).
     */
    public List<List<List<NotLiveListBean>>> notLiveList;

    public static class NotLiveListBean {
        /**
         * deptName : 美术
         * roleNames : 美术
         * roleName : 美术
         * peopleName : 测试集合2
         * sex : 0
         */

        public String deptName;
        public String roleNames;
        public String roleName;
        public String peopleName;
        public int sex;
    }
}
