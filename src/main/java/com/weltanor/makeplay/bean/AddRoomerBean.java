/*
 * Groups people who are not yet housed by group name, with each group listing its
 * AddRoomerGroupBean rows.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class AddRoomerBean {

  public List<NotLive> notLivingList;

  public static class NotLive {

    public String groupName;
    public List<AddRoomerGroupBean> groupList;
  }
}
