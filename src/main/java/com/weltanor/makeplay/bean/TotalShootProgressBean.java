/*
 * Collects overall shooting progress as doubles: scene counts by day, night, inside, outside,
 * kungFu and literate type, how many of each are shot, planned and actual page counts per day, and
 * shoot day totals, plus statistics for each series.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class TotalShootProgressBean  {

    public double dayViewCount;
    public double nightViewCount;
    public double insideViewCount;
    public double outsideViewCount;
    public double kungFuViewCount;
    public double literateViewCount;
    public double allViews;
    public double shootedDayViewCount;
    public double shootedNightViewCount;
    public double shootedInsideViewCount;
    public double shootedOutsideViewCount;
    public double shootedKungFuViewCount;
    public double shootedLiterateViewCount;
    public double planDayPageCount;
    public double actualDayPageCount;
    public double needDayPageCount;
    public double beforeDays;
    public double allShootDays;
    public double shootedDays;
    public double shootedViews;
    /**
     * seriesNo : 第一集
     * totalViewCount : 43
     * finishedViewCount : 0
     * unFinishedViewCount : 43
     * totalPageCount : 129.0
     */

    public List<SeriesViewStatisticInfoBean> seriesViewStatisticInfo;

    /**
     * Counts for one series; in the sample, finishedViewCount 0 plus unFinishedViewCount 43 equals
     * totalViewCount 43.
     */
    public static class SeriesViewStatisticInfoBean {
        public String seriesNo;
        public int totalViewCount;
        public int finishedViewCount;
        public int unFinishedViewCount;
        public double totalPageCount;

    }
}
