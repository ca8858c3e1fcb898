/*
 * Describes one department and its selectable child roles, where each child has a checked flag and
 * the parent counts the checked children.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class BranchBean implements Serializable {

  public String roleName;
  public String roleId;
  public String roleDesc;
  public String parentId;
  public String isLast;
  public String crewId;
  /**
   * Nothing here updates the count when a child's isChecked changes, so code that toggles a child
   * has to adjust it too.
   */
  public int checkedNum = 0;//是否有选中的子选项 大于0就有了
  public boolean canBeEvaluate;
  public List<ChildBean> child;

  public static class ChildBean implements Serializable {

    public String roleName;
    public String roleId;
    public String roleDesc;
    public String parentId;
    public String isLast;
    public String crewId;
    public boolean canBeEvaluate;
    public boolean isChecked = false;//是否选中  true:选中

    /**
     * Only child entries carry a branchName.
     */
    public String branchName;
  }
}
