/*
 * Serializable data holder pairing a phone string with a list of crew entries; each entry carries
 * a crew's descriptive, scheduling and per-user flag fields, all public and with no behavior.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class CrewBean implements Serializable{

    public String phone;

    public List<CrewListBean> crewList;

    public static class CrewListBean implements Serializable {
        public String company;
        public String recordNumber;
        public String director;
        public String status;
        public String crewId;
        public String picPath;
        public String scriptWriter;
        public String crewName;
        public String subjectName;
        public String remark;
        public String userId;
        public String seriesNo;
        public String budget;
        public String clipAuthId;
        public String enterPassword;
        public String mainActorNames;
        public String roleNames;
        public String crewUserManagerAuthId;
        /**
         * Flags use primitive boolean and int, so any left unset read false or 0 rather than null.
         */
        public boolean isStop;
        public int  ifDefault;
        public int crewUserStatus;
        public String coProduction;
        public String coProMoney;
        /**
         * Shooting dates and money fields are kept as strings, so callers must parse them before
         * comparing or summing.
         */
        public String shootStartDate;
        public String shootEndDate;
        public boolean canModify;
        public String crewType;
        public boolean hasClipAuth;
        public boolean isOutDate;

    }
}
