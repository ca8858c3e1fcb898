/*
 * Lists showcase items, each with a title, an introduction, an image url and a link url.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class CaseImageBean {

  public List<ApplyCaseImageList> applyCaseImageList;

  public class ApplyCaseImageList {

    public String title;
    public String introduction;
    public String imgurl;
    public String url;
  }
}
