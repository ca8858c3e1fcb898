/*
 * Holds call-sheet versions alongside the crew's major roles with their actors and scene counts.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class CallsheetBean implements Serializable {

  public List<NoticeListBean> noticeList;
  public List<MajorRoleListBean> majorRoleList;

  public static class NoticeListBean implements Serializable {

    public String noticeId;
    public String version;
    public String crewId;
    public String noticeDate;
    public String noticeName;
    public String createTime;
    public String updateTime;
    public String noticeTimeUpdateTime;
    public String groupId;
    public String groupName;
    /**
     * published and canceledStatus are int codes, alongside publishTime as a String.
     */
    public int published;
    public int canceledStatus;
    public String publishTime;
  }

  /**
   * Each role entry carries its own crewId, so the role can be related to a crew without looking
   * at the notice list.
   */
  public static class MajorRoleListBean implements Serializable {

    public String viewRoleId;
    public String actorName;
    public String actorId;
    public String viewRoleName;
    public String shortName;
    public int viewRoleType;//1 为主角     2 为常规角，   3 为特殊角
    public int roleNum;
    public String crewId;

    /**
     * viewRoleCount is the number of scenes for the role, kept as an int.
     */
    public int viewRoleCount;
  }
}
