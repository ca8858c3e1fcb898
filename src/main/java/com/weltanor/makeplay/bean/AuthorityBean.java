/*
 * Describes one permission tile: a code, name and title, an int image reference, and whether the
 * user holds the permission.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;

public class AuthorityBean implements Serializable {

  public String authCode;
  public String authName;
  public String title;
  public int imageUrl;
  public String authorityStr;
  public boolean hasAuth;
  /**
   * Starts false for every new instance.
   */
  public boolean readonly = false;
}
