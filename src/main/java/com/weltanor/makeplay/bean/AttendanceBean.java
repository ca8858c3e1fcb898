/*
 * Wraps a list of crew attendance records with arrival, pack-up, lateness and hours worked.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class AttendanceBean implements Serializable {

  public List<AttendanceListBean> attendanceList;

  /**
   * As a Serializable inner class, serializing it also serializes the enclosing AttendanceBean.
   */
  public class AttendanceListBean implements Serializable {

    public String attendanceId;
    public String noticeId;
    public String crewId;
    public String workerName;
    public String department;
    public String roleName;
    public String rarriveTime;
    public String rpackupTime;
    public boolean isLatePackup;
    public boolean isLateArrive;
    /**
     * A String here, while ActorRosterListBean stores workTime as a double.
     */
    public String workTime;
  }
}
