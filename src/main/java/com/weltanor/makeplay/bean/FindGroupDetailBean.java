/*
 * Detail view combining a work-history list with two user-info objects of different types.
 * userInfoDto uses strings for age and sex, while userInfo uses ints and adds account fields; a
 * reader must pick the field whose type it needs.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class FindGroupDetailBean extends BaseBean {
    public List<workListM> workList;
    public userInfoM userInfoDto;
    /**
     * Separate from userInfoDto; name and phone appear in both, so the two copies can differ.
     */
    public userInfoM2 userInfo;

    public class userInfoM2 {
        public int type;
        public String userName;
        public String realName;
        public String password;
        public String bigImgUrl;
        public String email;
        public String smallImgUrl;
        public int status;
        public String userId;
        public int sex;
        /**
         * A long, unlike the string createTime values in the other beans here.
         */
        public long createTime;
        public int clientType;
        public int age;
        public String phone;
        public String profile;
        public String groupId;
        public String token;
        public int ubCreateCrewNum;
    }

    public class userInfoM {
        public String age;
        public String phone;
        public String realName;
        public String bigImgUrl;
        public String currentStartDate;
        public String currentEndDate;
        public String profile;
        public String likePositionName;
        public String sex;
    }

    public class workListM {
        public String positionName;
        public String joinCrewDate;
        public String leaveCrewDate;
        public String workrequirement;
        public String experienceId;
        public String positionId;
        public String crewName;
    }
}
