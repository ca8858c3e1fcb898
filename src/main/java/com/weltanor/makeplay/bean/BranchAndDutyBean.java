/*
 * Describes one department with its duties as child roles, and also carries BaseBean's response
 * fields because it extends it raw.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class BranchAndDutyBean extends BaseBean {

  public String roleId;
  public String roleName;
  public String roleDesc;
  public List<ChildModel> child;

  /**
   * An inner class that is not Serializable, unlike BranchBean.ChildBean.
   */
  public class ChildModel {

    public String roleId;
    public String roleName;
    public String roleDesc;
  }
}
