/*
 * Holds a paged daily lodging-cost report. livingPriceCount has one entry per day group with its
 * day total and a hotelList of per-hotel rows giving people, rooms, total and average price. Both
 * levels are non-static inner classes, and LivingPriceCountBean belongs to RiBaoBean itself, not
 * to LivingPriceCountM.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class RiBaoBean {


    /**
     * totalCount : 21
     * livingPriceCount : [{"sumDatePrice":239802,"livingDate":"2017\u5e7404\u670811\u65e58d7470dfef2646e79be7d6937302eaad","hotelList":[{"livingDate":"2017\u5e7404\u670811\u65e58b128a5cABC","countPeople":"2","sumPrice":2500,"hotelId":"8b128a5cABC","avgPrice":1250,"countRoom":"23","hotelName":"12ABC"},{"livingDate":"2017\u5e7404\u670811\u65e5058cdf69GG","countPeople":"6","sumPrice":1025,"hotelId":"058cdf69GG","avgPrice":87.3333,"countRoom":"16","hotelName":"0asd"},{"livingDate":"2017\u5e7404\u670811\u65e5sdf","countPeople":"6","sumPrice":575,"hotelId":"sdf","avgPrice":76.6667,"countRoom":"3","hotelName":"asd"}]},{"sumDatePrice":21604,"livingDate":"2017\u5e7405\u670809\u65e58d7470dfef2646e79be7d6937302eaad","hotelList":[{"livingDate":"2017\u5e7405\u670809\u65e58b128a5cABC","countPeople":"1","sumPrice":2000.5,"hotelId":"8b128a5cABC","avgPrice":600.15,"countRoom":"12","hotelName":"12ABC"},{"livingDate":"2017\u5e7405\u670809\u65e5sdf","countPeople":"2","sumPrice":143.03,"hotelId":"sdf","avgPrice":45.01,"countRoom":"7","hotelName":"asd"}]},{"sumDatePrice":2150,"livingDate":"2017\u5e7405\u670810\u65e5058cdf69GG","hotelList":[{"livingDate":"2017\u5e7405\u670810\u65e5058cdf69GG","countPeople":"1","sumPrice":2150.95,"hotelId":"058cdf69GG","avgPrice":543.09,"countRoom":"7","hotelName":"0asd"}]}]
     * pageCount : 21
     */

    public int totalCount;
    public int pageCount;
    /**
     * Entries stay in payload order; nothing here sorts them.
     */
    public List<LivingPriceCountM> livingPriceCount;
    public class LivingPriceCountM {
        /**
         * sumDatePrice : 239802
         * livingDate : 2017年04月11日8d7470dfef2646e79be7d6937302eaad
         * hotelList : [{"livingDate":"2017年04月11日8b128a5cABC","countPeople":"2","sumPrice":2500,"hotelId":"8b128a5cABC","avgPrice":1250,"countRoom":"23","hotelName":"12ABC"},{"livingDate":"2017年04月11日058cdf69GG","countPeople":"6","sumPrice":1025,"hotelId":"058cdf69GG","avgPrice":87.3333,"countRoom":"16","hotelName":"0asd"},{"livingDate":"2017年04月11日sdf","countPeople":"6","sumPrice":575,"hotelId":"sdf","avgPrice":76.6667,"countRoom":"3","hotelName":"asd"}]
         */

        public double sumDatePrice;
        /**
         * In the sample livingDate is date text followed directly by an id, so it cannot be parsed
         * as a plain date without stripping the tail.
         */
        public String livingDate;
        public List<LivingPriceCountBean> hotelList;
    }

    public class LivingPriceCountBean {
        /**
         * livingDate : 2017年04月11日8b128a5cABC
         * countPeople : 2
         * sumPrice : 2500
         * hotelId : 8b128a5cABC
         * avgPrice : 1250
         * countRoom : 23
         * hotelName : 12ABC
         */

        public String livingDate;
        /**
         * countPeople and countRoom are Strings while prices are doubles, so counts need parsing;
         * avgPrice is taken as sent, since 2500 over 2 people gives 1250 in one sample row but
         * other rows do not follow that ratio.
         */
        public String countPeople;
        public double sumPrice;
        public String hotelId;
        public double avgPrice;
        public String countRoom;
        public String hotelName;
    }

}
