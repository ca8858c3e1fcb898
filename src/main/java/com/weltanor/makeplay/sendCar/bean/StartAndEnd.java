/*
 * Pair of integer start and end times with no behavior.
 */
package com.weltanor.makeplay.sendCar.bean;

public class StartAndEnd {
    public int startTime;
    public int endTime;
}
