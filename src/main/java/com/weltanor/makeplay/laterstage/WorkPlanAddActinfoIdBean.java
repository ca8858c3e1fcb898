/*
 * Holds the infoId string returned after a save.
 */
package com.weltanor.makeplay.laterstage;

/**
 * 保存的infoId接收实体类
 */
public class WorkPlanAddActinfoIdBean {
    public String infoId;
}
