/*
 * Describes one community list entry with an int image reference, a name and an optional type.
 */
package com.weltanor.makeplay.bean;

public class CommunityListBean {

  public int imgUrl;
  public String name;
  public String type;

  /**
   * This two-argument constructor leaves type null.
   */
  public CommunityListBean(int imgUrl, String name) {
    this.imgUrl = imgUrl;
    this.name = name;
  }

  public CommunityListBean(int imgUrl, String name, String type) {
    this.imgUrl = imgUrl;
    this.name = name;
    this.type = type;
  }
}
