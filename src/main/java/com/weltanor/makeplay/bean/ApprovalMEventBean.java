/*
 * Holds the approval filter criteria as strings (applicant, approver, receipt number, date range,
 * money range, type and status) together with an int TAG.
 */
package com.weltanor.makeplay.bean;

public class ApprovalMEventBean {

  public int TAG;
  public String applyerName;
  public String approverName;
  public String receiptNo;
  public String startDate;
  public String endDate;
  /**
   * The money bounds are Strings, so any range check has to parse them first.
   */
  public String minMoney;
  public String maxMoney;
  public String receiptType;
  public String receiptStatus;
  public String description;


}
