/*
 * Wraps one block of totals: dates, people, rooms and price, plus per-day averages.
 */
package com.weltanor.makeplay.bean;

public class FangFeiBean {

    public CountTotleMessageBean countTotleMessage;

    public static class CountTotleMessageBean {

        /**
         * Averages are stored values, not computed here from the totals.
         */
        public double dayPeoplePriceAvg;
        public double dayPriceAvg;
        public int totleDate;
        public int totlePeople;
        public double totlePrice;
        public int totleRoom;


    }
}
