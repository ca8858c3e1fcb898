/*
 * Serializable view entry that combines view fields with a series number and an index string.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;

public class NoticeSeriesOrViewM implements Serializable {
    public String viewContent;
    public String viewNo;
    public String viewId;
    /**
     * Boxed Boolean, so unlike the other view beans it can hold null, and auto-unboxing a null
     * value throws.
     */
    public Boolean isManualSave;
    public int seriesNo;
    public String indexStr;

}
