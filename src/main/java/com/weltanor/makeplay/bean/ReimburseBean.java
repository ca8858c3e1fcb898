/*
 * Holds one reimbursement request's header fields; money is a boxed Double, so it may be null,
 * unlike the int num count.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;

public class ReimburseBean implements Serializable{
    public String date;
    public String title;
    public String userId;
    public String param1;
    public String param2;
    public int    num;//报销明细条数
    public Double money;//申请金额
    public String remark;
    public String crewId;
    public String guid;
    public String isReimburse;//如果有个人借款单参与则不能占用借款单
}
