/*
 * Carries the worker name, role name and department of one attendance entry.
 */
package com.weltanor.makeplay.bean;

public class AddWorkAttendanceEventBean {

  public String workName;
  public String roleName;
  public String department;
}
