/*
 * Paged list of search-team entries on top of BaseBean, each giving a person's contact details,
 * age, sex, available dates and desired position.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class FindGroupBean extends BaseBean {
    public List<searchTeamModel> searchTeamList;
    public int pageCount;

    /**
     * Static nested, so entries can be created without an enclosing FindGroupBean instance.
     */
    public static class searchTeamModel {
        public String searchTeamId;
        public String userId;
        public String phone;
        public String realName;
        public String picPath;
        public int sex;
        public int age;
        public String currentStartDate;
        public String currentEndDate;
        public String createTime;
        public String likePositionId;
        public String likePositionName;
        public String workExperience;
    }
}
