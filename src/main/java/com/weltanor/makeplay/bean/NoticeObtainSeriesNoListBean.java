/*
 * Serializable entry for one series number with its focus and total view counts.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;

public class NoticeObtainSeriesNoListBean implements Serializable { 

    /**
     * seriesNo : 1
     * focusViewCount : 2
     * totalViewCount : 3
     */

    public String seriesNo;
    /**
     * The counts are declared as String even though the sample above shows numbers, so callers
     * must parse them before doing arithmetic.
     */
    public String focusViewCount;
    public String totalViewCount;

}
