/*
 * Carries one page of crew search results, together with the total page count.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class SearchCrewBean implements Serializable {
    public List<searchCrew> crewList;
    public int pageCount;

    /**
     * A Serializable inner class, so writing one entry also writes the enclosing SearchCrewBean it
     * references.
     */
    public class searchCrew implements Serializable {
        public String crewName;
        public String mainActorNames;
        public String director;
        public String scriptWriter;
        public String shootStartDate;
        public String shootEndDate;
        public String picPath;
        public String company;
        public String crewId;
        public String status;
        public String subjectName; //题材名
        public String crewManagerInfo;//剧组管理人员信息
    }
}
