/*
 * Describes one calendar month with its year, month number, day count, day labels and a conuts
 * list of strings.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class ShootScheduleCalendarBean  {

    /**
     * year : 2017
     * month : 5
     * days : 31
     * conuts : ["2","2"]
     * dayArr : ["1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"]
     */

    public int year;
    public int month;
    /**
     * In the sample, days is 31 and dayArr runs from "1" to "31", one label per day.
     */
    public int days;
    public List<String> conuts;
    public List<String> dayArr;
}
