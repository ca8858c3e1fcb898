/*
 * Holds one shoot period with its id and its start and end dates, all as text.
 */
package com.weltanor.makeplay.bean;

public class SceneViewShootModel {
    public String shootId;
    public String startShootDate;
    public String endShootDate;
}
