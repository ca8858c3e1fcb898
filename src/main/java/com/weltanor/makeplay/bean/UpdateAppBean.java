/*
 * Describes an app version: its number, name, size, download url and change log.
 */
package com.weltanor.makeplay.bean;

public class UpdateAppBean {

    public int versionNo;

    public double size;

    public String url;

    public String updateLog;

    public String versionName;
}
