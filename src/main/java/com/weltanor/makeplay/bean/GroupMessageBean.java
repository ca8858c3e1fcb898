/*
 * Paged list of team postings on top of BaseBean, each with crew, position, contact, timing and
 * counts.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class GroupMessageBean extends BaseBean {

    public int pageCount;
    public List<TeamInfoDto> teamInfoList;

    public class TeamInfoDto {
        public String contactAddress;
        public String teamId;
        public String createUser;
        public String crewName;
        public String crewType;
        public String positionName;
        public String phoneNum;
        public String agoDays;
        public String picPath;
        public String createTime;
        /**
         * Counts and days-ago values are strings here, so parse them before arithmetic or numeric
         * sorting.
         */
        public String storeCount;
        public String resumeCount;
        public String shootStartDate;
    }
}
