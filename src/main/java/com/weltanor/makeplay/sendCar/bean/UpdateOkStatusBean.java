/*
 * Actual start and end times, mileage and keepTime for the dispatch identified by did.
 */
package com.weltanor.makeplay.sendCar.bean;

public class UpdateOkStatusBean {
    public String factstartTime;
    public String factendtTime;
    public String factMileage;
    public String keepTime;
    public String did;
}
