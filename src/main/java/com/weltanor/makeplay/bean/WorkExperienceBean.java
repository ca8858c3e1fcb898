/*
 * Extends BaseBean with one user's profile and a list of crew work history entries.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class WorkExperienceBean extends BaseBean {
    public userInfoM userInfo;
    public List<workListM> workList;

    /**
     * Inner class; numeric-looking values such as age and ubCreateCrewNum are kept as text here.
     */
    public class userInfoM {
        public String userId;
        public String userName;
        public String realName;
        public String profile;
        public String ubCreateCrewNum;
        public String sex;
        public String age;
        public String phone;
        public String groupId;
        public String password;
        public String email;
    }

    /**
     * Each entry records the crew, the position and the join and leave dates as text, plus
     * allowUpdate and experienceId.
     */
    public class workListM {
        public String crewName;
        public String positionName;
        public String positionId;
        public String joinCrewDate;
        public String leaveCrewDate;
        public String workrequirement;
        public String allowUpdate;
        public String experienceId;

    }
}
