/*
 * Bundles one lodging check-in request as public strings set only through its two constructors.
 */
package com.weltanor.makeplay.bean;

public class ParamBean {
    public String checkId;
    public String remark;
    public String checkInDate;
    public String checkOutDate;
    public String peopleName;
    public String roomId;
    public String sex;

    /**
     * Leaves checkOutDate null; remark is the last argument here, not second as in the field
     * order.
     */
    public ParamBean(String checkId, String checkInDate, String peopleName, String roomId, String sex, String remark) {
        this.checkId = checkId;
        this.checkInDate = checkInDate;
        this.peopleName = peopleName;
        this.roomId = roomId;
        this.sex = sex;
        this.remark = remark;
    }

    /**
     * Same as the six-argument form plus checkOutDate right after checkInDate; swapping adjacent
     * String arguments still compiles.
     */
    public ParamBean(String checkId, String checkInDate, String checkOutDate, String peopleName, String roomId, String sex, String remark) {
        this.checkId = checkId;
        this.checkInDate = checkInDate;
        this.checkOutDate = checkOutDate;
        this.peopleName = peopleName;
        this.roomId = roomId;
        this.sex = sex;
        this.remark = remark;
    }
}
