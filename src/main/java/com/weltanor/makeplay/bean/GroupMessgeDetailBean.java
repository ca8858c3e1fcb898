/*
 * Detail of one team posting: its team info, the boolean flags isStore and isApply, and the list
 * of positions it offers, on top of BaseBean.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class GroupMessgeDetailBean extends BaseBean {
    public groupMessageDetailM teamInfoModel;
    public boolean isStore;
    public List<positionInfoM> positionInfoList;
    public boolean isApply;


    public class positionInfoM {
        public String teamId;
        public String positionId;
        public String createUser;
        public String createTime;
        /**
         * A string here, while status in groupMessageDetailM is an int.
         */
        public String status;
        public String needPeopleNum;
        public String positionName;
        /**
         * An int here, while GroupMessageBean.TeamInfoDto keeps resumeCount as a string.
         */
        public int resumeCount;
        public String positionRequirement;
        public String needPositionId;
    }

    public class groupMessageDetailM {
        public String teamId;
        public String createUser;
        public String crewName;
        /**
         * An int here, but TeamInfoDto.crewType is a string; convert one before comparing the two.
         */
        public int crewType;
        public String subject;
        public String director;
        public String phoneNum;
        public String contactname;
        public String email;
        public String createTime;
        public String company;
        public String contactAddress;
        public String shootStartDate;
        public String shootEndDate;
        public int status;
        public String shootlocation;
        public String crewComment;
        public String scriptWriter;
        public String picPath;
    }
}
