/*
 * Holds oil-card totals; in the sample surplus 382 equals 600 charged minus 218 spent.
 */
package com.weltanor.makeplay.bean;

/**
 * 油卡统计数据
 */

public class OilCardStatisticsBean {

    /**
     * oilMoneySum : 218.0
     * chargeMoneySum : 600.0
     * surplus : 382.0
     */

    public double oilMoneySum;
    public double chargeMoneySum;
    public double surplus;
}
