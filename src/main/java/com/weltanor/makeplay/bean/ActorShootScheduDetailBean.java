/*
 * Holds chart data for one role: per-scene dates with matching counts, a role summary, and a
 * category and series breakdown by set. Every nested class is static and Serializable, so the
 * whole tree can be passed as one Serializable object.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class ActorShootScheduDetailBean implements Serializable {


  public List<RoleDayCountBean> roleDayCount;
  public RoleCountBean roleCount;
  public CountBySetBean countBySet;

  public static class RoleDayCountBean implements Serializable {

    /**
     * Each entry is one scene, with its own dates list and its own counts list.
     */
    public String title;//场景名
    public List<String> dates;//场景日期
    public List<Integer> counts;//场景的数量 和时间的数量要对应
  }


  public static class CountBySetBean implements Serializable {

    public List<String> categories;
    public List<Integer> series;
  }

  public static class RoleCountBean implements Serializable {

    public String viewRoleName;
    public int endcount;
    public int crewAmountByview;
  }



}
