/*
 * Describes approval templates: each entry has an approver type, a main approver id and name, and
 * a list of further approvers.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class ApprovalTmpBean {

  public List<ApproverTmpListBean> approverTmpList;

  public static class ApproverTmpListBean {

    public int id;
    public String crewId;
    public int approverType;
    public String approverId;
    public String approverName;
    public List<ApproverListBean> approverList;
  }

  /**
   * A static nested class separate from ApprovalListBean.ApproverListBean, although they share the
   * same simple name.
   */
  public static class ApproverListBean {

    public String approverId;
    public String approverName;
  }
}
