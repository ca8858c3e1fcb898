/*
 * Holds the result of a check-in operation: the ids returned, a success message, a check id and a
 * names string.
 */
package com.weltanor.makeplay.bean;

public class ConflictBean {

  public String returnCheckIds;
  public String returnSuccessMsg;
  public String checkId;
  public String nameStr;
}
