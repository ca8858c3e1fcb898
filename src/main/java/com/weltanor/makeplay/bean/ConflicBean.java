/*
 * Groups housing conflicts by role, where each group lists people with their hotel, dates and
 * conflict marker.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class ConflicBean {

  public List<ConflictListBean> conflictList;

  public static class ConflictListBean {


    public String roleName;
    public String people;
    public List<PeopleListBean> peopleList;

    public static class PeopleListBean {

      public String id;
      public String peopleName;
      public String roleName;
      public String hotel;
      public String checkInDate;
      public String checkOutDate;
      /**
       * isConflict is an int code, while isAlter is a boolean that starts false for every new
       * instance.
       */
      public int isConflict;
      public boolean isAlter=false;
    }
  }

}
