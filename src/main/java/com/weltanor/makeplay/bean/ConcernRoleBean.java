/*
 * Describes a followed role with its actor and scene or page progress, and also carries BaseBean's
 * fields because it extends it raw.
 */
package com.weltanor.makeplay.bean;

public class ConcernRoleBean extends BaseBean {

  public String viewRoleName;
  public String viewRoleId;
  public String viewRoleType;
  public String actorName;
  public String shortName;
  public String actorId;
  public String crewId;
  /**
   * Scene counts are ints, while viewRoleCount and both page counts are Strings.
   */
  public int finishedViewCount;
  public int totalViewCount;
  public String viewRoleCount;
  public String totalPageCount;
  public String finishedPageCount;
}
