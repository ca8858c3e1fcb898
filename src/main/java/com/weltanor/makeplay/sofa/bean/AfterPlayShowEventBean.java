/*
 * A filter event extending BaseEvent in which every criterion starts as an empty string, so an
 * untouched filter reads as "" rather than null unless a caller assigns null.
 */
package com.weltanor.makeplay.sofa.bean;

import com.weltanor.makeplay.bean.eventbus.BaseEvent;

/**
 * Describe: 筛选对戏单
 */
public class AfterPlayShowEventBean extends BaseEvent {
    public String shootStartDate = "";
    public String shootEndDate = "";
    public String startSeriesNo = "";
    public String endSeriesNo = "";
    public String startViewNo = "";
    public String endViewNo = "";
    public String major = "";
    public String roles = "";
    public String shootLocation = "";
    public String remark = "";

}
