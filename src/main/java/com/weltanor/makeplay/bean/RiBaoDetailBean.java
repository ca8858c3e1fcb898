/*
 * Lists lodging detail rows, one per room entry, each with hotel, room number, type, price and the
 * people in it.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class RiBaoDetailBean {

    /**
     * liveDetailList : [{"roomNo":"5-9","peopleName":[{"peopleName":"测试人员1"},{"peopleName":"测试人员2"}],"roomPrice":300.55,"hotelName":"盛山花园酒店","roomType":"大床房"},{"roomNo":"5-9","peopleName":[{"peopleName":"测试人员1"}],"roomPrice":300.55,"hotelName":"盛山花园酒店","roomType":"大床房"},{"roomNo":"5-9","peopleName":[{"peopleName":"测试人员1"}],"roomPrice":300.55,"hotelName":"盛山花园酒店","roomType":"大床房"},{"roomNo":"5-9","peopleName":[{"peopleName":"测试人员1"}],"roomPrice":300.55,"hotelName":"盛山花园酒店","roomType":"大床房"},{"roomNo":"5-9","peopleName":[{"peopleName":"测试人员1"},{"peopleName":"测试人员2"}],"roomPrice":200,"hotelName":"盛山之光店","roomType":"标准间"},{"roomNo":"5-9","peopleName":[{"peopleName":"测试人员1"},{"peopleName":"测试人员2"}],"roomPrice":200,"hotelName":"盛山之光店","roomType":"标准间"}]
     */

    public List<PeopleListBean> liveDetailList;

    /**
     * The sample repeats roomNo 5-9 across rows with different hotels and prices, so roomNo alone
     * does not identify a row.
     */
    public class PeopleListBean {
        /**
         * roomNo : 5-9
         * peopleName : [{"peopleName":"测试人员1"},{"peopleName":"测试人员2"}]
         * roomPrice : 300.55
         * hotelName : 盛山花园酒店
         * roomType : 大床房
         */

        public String roomNo;
        public double roomPrice;
        public String hotelName;
        public String roomType;
        /**
         * Each occupant is wrapped in an object whose only field is also named peopleName, so
         * reading names means taking item.peopleName from each element.
         */
        public List<PeopleNameBean> peopleName;

        public class PeopleNameBean {
            /**
             * peopleName : 测试人员1
             */

            public String peopleName;
        }
    }
}
