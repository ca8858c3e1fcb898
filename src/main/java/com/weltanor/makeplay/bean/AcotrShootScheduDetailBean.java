/*
 * Holds one role's shooting detail: role and actor info, scene statistics, and a month-by-day
 * breakdown of scene counts. It extends the raw BaseBean, so it also carries the success, data,
 * status and message fields, with data typed as Object.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class AcotrShootScheduDetailBean extends BaseBean {

  public ViewRoleInfoBean viewRoleInfo;
  public ViewStatisticInfoBean viewStatisticInfo;
  /**
   * Two levels deep: each month entry holds one viewCount per day, so a month's total is the sum
   * of its days' viewCount values.
   */
  public List<monthGroupViewCountModel> monthGroupViewCountList;

  /**
   * The nested types are inner (non-static) classes, so each instance holds a reference to an
   * enclosing instance.
   */
  public class monthGroupViewCountModel {

    public String month;
    public List<dayGroupViewCountModel> dayGroupViewCountList;

    public class dayGroupViewCountModel {

      public String day;
      public int viewCount;
    }
  }

  public class ViewRoleInfoBean {

    public String viewRoleName;
    public String viewRoleId;
    public String sex;
    public String enterDate;
    public String actorName;
    public String shortName;
    public String actorId;
    public String leaveDate;
  }

  public class ViewStatisticInfoBean {

    public int totalViewCount;
    public int shootedViewCount;
    /**
     * The split counts are doubles, while totalViewCount and shootedViewCount are ints and
     * totalPageCount is a String.
     */
    public double dayViewCount;
    public double nightViewCount;
    public double insideViewCount;
    public double outsideViewCount;
    public double literateViewCount;
    public double kungFuViewCount;
    public double shootedDayViewCount;
    public double shootedNightViewCount;
    public double shootedInsideViewCount;
    public double shootedOutsideViewCount;
    public double shootedLiterateViewCount;
    public double shootedKungFuViewCount;
    public double shootedPageCount;
    public String totalPageCount;
  }
}
