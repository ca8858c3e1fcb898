/*
 * Carries an id, check-in and check-out date strings, a remark and a person name; all five are
 * private, set only by the constructor, with no accessors here.
 */
package com.weltanor.makeplay.bean;

public class DeleteAlterBean {

    private String checkId;
    private String checkInDate;
    private String checkOutDate;
    private String remark;
    private String peopleName;

    public DeleteAlterBean(String checkId, String checkInDate, String checkOutDate, String remark, String peopleName) {
        this.checkId = checkId;
        this.checkInDate = checkInDate;
        this.checkOutDate = checkOutDate;
        this.remark = remark;
        this.peopleName = peopleName;
    }
}
