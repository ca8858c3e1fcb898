/*
 * Paged list of catering days with overall money totals and a day count.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class DinningMannagesBean {

    public int pageCount;
    public double totalAllMoney;
    public int totalDays;
    public double totalMoney;
    public List<CaterListBean> caterList;

    public class CaterListBean {

        public double allowanceMoney;
        /**
         * Budget, per-capita and people counts are strings, unlike the double money fields.
         */
        public String budget;
        public String caterDate;
        public String caterId;
        public double caterMoney;
        public String perCapita;
        public String totalPeople;

    }
}
