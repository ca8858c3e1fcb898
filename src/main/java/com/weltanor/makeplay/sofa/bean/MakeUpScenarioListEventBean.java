/*
 * Holds filter values as public string fields, all null until assigned. Nothing checks that a
 * start value precedes its matching end value.
 */
package com.weltanor.makeplay.sofa.bean;

public class MakeUpScenarioListEventBean {
    public String startSeriesNo;
    public String endSeriesNo;
    public String startViewNo;
    public String endViewNo;
    public String mainContent;
    public String atmosphere;
    public String atmosphereName;
    public String major;
    public String site;
    public String filmedIdS;
    public String shootLocation;
    public String specialRemind;
}
