package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Three role lists from one response. Each entry is a ConcernRoleBean, which is itself a BaseBean.
 */
public class ActorListBean implements Serializable {

  public List<ConcernRoleBean> viewRoleList;
  public List<ConcernRoleBean> majorRoleList;
  public List<ConcernRoleBean> guestRoleList;
  /** How many pages viewRoleList has in all. */
  public int pageCount;
}
