/*
 * Holds editing-progress figures from one response as primitive doubles plus one boolean flag,
 * with no logic of its own.
 */
package com.weltanor.makeplay.bean;

public class MontageBean {


    /**
     * totalCutMinutes : 3.0
     * everyDayPageCount : 1.5
     * cutPageAvgDays : 6.0
     * finalShootPage : 41.0
     * maxCarefulCutMinutes : 0.0
     * expectCarefulCutSeriesnos : 4.0
     * finalCutPage : 5.8
     * flag : true
     * shootDate : 25.0
     * cutRate : 61.43
     * viewTotalPageCount : 41.0
     * maxExpectCutMinutes : 35.0
     * cutMinutesAcgDys : 3.0
     * lengthPerSet : 3.0
     * maxFinishCutviewCount : 9.0
     * expectCrudeCutSeriesnos : 9.0
     */

    public double totalCutMinutes;
    /**
     * Every value is a double even where the sample shows whole counts, such as shootDate 25.0 and
     * maxFinishCutviewCount 9.0, so whole-number display needs explicit formatting or casting.
     */
    public double everyDayPageCount;
    public double cutPageAvgDays;
    public double finalShootPage;
    public double maxCarefulCutMinutes;
    public double expectCarefulCutSeriesnos;
    public double finalCutPage;
    /**
     * A primitive boolean, so it stays false when never set.
     */
    public boolean flag;
    public double shootDate;
    public double cutRate;
    public double viewTotalPageCount;
    public double maxExpectCutMinutes;
    public double cutMinutesAcgDys;
    public double lengthPerSet;
    public double maxFinishCutviewCount;
    public double expectCrudeCutSeriesnos;
}
