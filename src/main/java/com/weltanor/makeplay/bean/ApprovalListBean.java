/*
 * Holds one page of approval receipts with the overall receipt total and the page count.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class ApprovalListBean {

  public int receiptTotal;
  public int pageCount;
  public List<ReceiptListBean> receiptList;

  public static class ReceiptListBean {

    /**
     * The receipt id is a String here, whereas ApprovalDocumentsBean uses an int
     * approvalProcessId.
     */
    public String id;
    public String title;
    public String receiptNo;
    public int ccType;
    public String type;
    public String money;
    public String receiptDate;
    public String submitTime;
    public String applyerName;
    public int status;
    public String description;
    public int listType;
    public String currencyCode;
    public String currencyName;
    public List<ApproverListBean> approverList;

    /**
     * Carries only the name and result code of each approver, enough for a list row.
     */
    public static class ApproverListBean {

      public String userName;
      public int resultType;//1,2,3，4
    }
  }
}
