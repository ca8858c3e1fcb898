/*
 * Wraps a list of actor attendance records, each with arrival and pack-up times, hours worked and
 * lateness flags.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class ActorRosterListBean implements Serializable {

  public List<attendanceModel> attendanceList;

  /**
   * As a Serializable inner class, serializing it also serializes the enclosing
   * ActorRosterListBean, which is Serializable as well.
   */
  public class attendanceModel implements Serializable {

    public String attendanceId;
    public String crewId;
    public String noticeId;
    public String rarriveTime;
    public String rpackupTime;
    public double workTime;
    public String actorName;
    public String viewRoleName;
    public boolean isLatePackup;
    public boolean isLateArrive;
    public int roleNum;
    public int roleType;
  }
}
