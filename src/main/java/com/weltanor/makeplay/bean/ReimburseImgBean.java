/*
 * Holds one reimbursement image as raw bytes with its path and a pruid value.
 */
package com.weltanor.makeplay.bean;

public class ReimburseImgBean {
    public byte[] img;
    public String imgPath;
    public String pruid;

}
