/*
 * Serializable record of one shoot date range, keyed by shootId and linked to a location by
 * sceneviewId.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;

public class ShootDateListBean implements Serializable {
    public String sceneviewId;
    public String shootId;
    public String startShootDate;
    public String endShootDate;
}
