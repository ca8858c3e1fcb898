/*
 * Holds the full detail of one approval receipt. It has header fields, attachments and pictures,
 * current approvers, copy recipients and the whole approver chain. It also has reimbursement
 * lines, loan info and payment info. Every nested class is static and Serializable, so the full
 * receipt can be passed as one Serializable object. Amounts vary in type: the header money and the
 * loan money are Strings, while reimbursement lines and the payment total are doubles.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class ApprovalDocumentsBean implements Serializable {

  /**
   * Numeric id, while the ids in nested records such as loanId and paymentId are Strings.
   */
  public int approvalProcessId;
  public String approvalProcessName;
  public String title;
  public String type;
  public String money;
  public String receiptTime;
  public String receiptNo;
  public int status;
  public String description;
  /**
   * The currency appears three ways (code, id and name), and ApprovalListBean entries carry only
   * the code and the name.
   */
  public String currencyCode;
  public String currencyId;
  public String currencyName;
  public String doneUserId;//完结的环节
  public String applyerId;//申请人id
  public String applyerName;//申请人
  public String aimPeopleName;
  public boolean showApprovalProgress;
  private String contractNo;

  public List<AttachmentListBean> attachmentList;
  public List<ApproverListBean> approverList;
  public List<BonCopyListBean> bonCopyList;
  /**
   * PictureListBean has exactly the same fields as AttachmentListBean but is a separate type, so
   * the two lists can't be assigned to each other.
   */
  public List<PictureListBean> pictureList;
  /**
   * Same fields as approverList entries, except that it has no id and no isMove.
   */
  public List<AllApproverListBean> allApproverList;
  public List<PaymentFinanSubjMapListBean> paymentFinanSubjMapList;//报销详情
  public LoanInfoBean loanInfo;//借款详情
  public PaymentInfoBean paymentInfo;//付款详情


  public static class AttachmentListBean implements Serializable {

    public String attachmentId;
    public String attpackId;
    public String name;
    public String suffix;
    public int size;
    public int length;
    public int type;
    public String sdPreviewUrl;
    public String hdPreviewUrl;
  }

  public static class ApproverListBean implements Serializable{

    public String userId;
    public String userName;
    public String roleName;
    public String phone;
    public String comment;
    public String approvalTime;
    public int id;
    public int resultType;//审批状态 0待审批 1审批通过 2审批不通过 33转移审批人+错误代码
    /**
     * Starts false for every new instance.
     */
    public boolean isMove = false;
  }

  public static class BonCopyListBean implements Serializable {

    public String userId;
    public String userName;
    public String phone;
    public String createTime;
  }

  public static class PictureListBean implements Serializable {

    public String attachmentId;
    public String attpackId;
    public String name;
    public String suffix;
    public int size;
    public int length;
    public int type;
    public String sdPreviewUrl;
    public String hdPreviewUrl;
  }


  public static class AllApproverListBean implements Serializable {

    public String userId;
    public String userName;
    public String roleName;
    public String phone;
    public String comment;
    public String approvalTime;
    public int resultType; //审批状态 0待审批 1审批通过 2审批不通过 33转移审批人+错误代码
  }

  //报销的详情
  public static class PaymentFinanSubjMapListBean implements Serializable {

    public String mapId;
    public String paymentId;
    public String financeSubjId;
    public String financeSubjName;
    public String crewId;
    /**
     * A double here, while moneyEncrypt carries the same amount in a String form.
     */
    public double money;
    public String moneyEncrypt;
    /**
     * Typed Object, so callers have to check the runtime type before using the value.
     */
    public Object paymentWay;
    public String summary;
    public String budgetNo;
    /**
     * Gives the position of this line among the receipt's reimbursement lines.
     */
    public int sequence;
  }

  //  借款的详情
  public static class LoanInfoBean implements Serializable {

    public String loanId;
    public String loanDate;
    /**
     * A String here, unlike money in the reimbursement lines, which is a double.
     */
    public String money;
    public String summary;
    public int loanerUse;
    public String payeeName;
    public String bankAccountName;
    public String bankAccountNumber;
    public String bankName;
    public String currencyId;
    public String receiptNo;
    public String agent;
    public String department;
    public String financeSubjId;
    public String financeSubjName;
  }

  //付款的详情
  public static class PaymentInfoBean implements Serializable {

    public String paymentId;
    /**
     * billCount is an int, while the related billType, receiptNo, ifReceiveBill and hasReceipt
     * below are untyped Objects.
     */
    public int billCount;
    public String remindTime;
    public String paymentDate;
    public Object billType;
    public Object receiptNo;
    public Object ifReceiveBill;
    public Object hasReceipt;
    public Object agent;
    public String department;
    public String currencyId;
    public String bankName;
    public String bankAccountName;
    public String bankAccountNumber;
    /**
     * totalMoney is the only numeric amount in the payment detail.
     */
    public double totalMoney;
    public int contractType;
    public String payeeName;
    /**
     * Typed Object, unlike the int status on the receipt header.
     */
    public Object status;
    public String contractFinanSubjId;
    public String contractId;
  }
}
