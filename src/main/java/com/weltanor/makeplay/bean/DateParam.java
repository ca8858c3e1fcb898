/*
 * Carries an id with check-in and check-out date strings, set only through the constructor since
 * the class has no setters or getters.
 */
package com.weltanor.makeplay.bean;

public class DateParam {
    private String checkId;
    private String checkInDate;
    private String checkOutDate;

    public DateParam(String checkId, String checkInDate, String checkOutDate) {
        this.checkId = checkId;
        this.checkInDate = checkInDate;
        this.checkOutDate = checkOutDate;
    }
}
