/*
 * Describes one person row in the room-assignment lists. It combines data fields with UI state
 * fields that start from preset values.
 */
package com.weltanor.makeplay.bean;

public class AddRoomerGroupBean {

  public String peopleName;
  public String groupName;//组名称
  public String roleName;
  public int sex;//0女/1男
  public int isNotlivie = 0;//已住/未住/已预定/其他
  public String tag = "";//标签
  public int mold;//0一人一间/1两人一间
  /**
   * Starts at 1, so a newly created row counts as shown.
   */
  public int visi = 1;//显示
  public int state = 0;//(状态)
  public String lookState;//查看标识
  /**
   * isSelect and AllVsUn start at 0 and are both left out of toString.
   */
  public int isSelect = 0;
  public int AllVsUn = 0;

  @Override
  public String toString() {
    // Prints every field except lookState, isSelect and AllVsUn.
    return "AddRoomerGroupBean{" +
            "peopleName='" + peopleName + '\'' +
            ", groupName='" + groupName + '\'' +
            ", roleName='" + roleName + '\'' +
            ", sex=" + sex +
            ", isNotlivie=" + isNotlivie +
            ", tag='" + tag + '\'' +
            ", mold=" + mold +
            ", visi=" + visi +
            ", state=" + state +
            '}';
  }
}
