/*
 * Describes one city with its first letter, name, pinyin and a hot-spot marker.
 */
package com.weltanor.makeplay.bean;

public class CityBean {

  public String rowid;
  public String fLetter;
  public String cityName;
  public String pingyin;
  public String HotsPot;
}
