/*
 * Holds three unread/pending flags for messages, feedback and receipts awaiting approval.
 */
package com.weltanor.makeplay.bean;

public class CheckNewMessageBean {

  public boolean hasUnreadMessage;//有新的未读消息
  public boolean hasUnreadFeedback;//有新的反馈信息
  public boolean hasToApprovalReceipt;//有待处理的单据
}
