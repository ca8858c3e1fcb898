/*
 * Lists crew permissions, each with its code, url, ordering, read/write settings and child
 * permissions.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class AuthorityActBean {
  public List<CrewAuthListBean> crewAuthList;
  public static class CrewAuthListBean {
    public String authId;
    public String authName;
    public String parentId;
    public String authUrl;
    public int status;
    public String authCode;
    public int sequence;
    /**
     * defaultRorW and differInRAndW are int codes, the same kind of field as the commented
     * differInRAndW in AuthorityDetailBean.
     */
    public int defaultRorW;
    public int differInRAndW;
    public int operType;
    public String operDesc;
    public int userNum;
    public int authPlantform;
    public int ifMenu;
    /**
     * Children use SubAuthListActBean, so the tree goes only one level deep through this type.
     */
    public List<SubAuthListActBean> subAuthList;
  }
}
