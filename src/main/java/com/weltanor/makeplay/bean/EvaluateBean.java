/*
 * Serializable evaluation data: tag definitions plus two lists of people to evaluate, leaders and
 * actors, each with a name, an identity and a target id.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class EvaluateBean implements Serializable {
    public List<EvtagListBean> evtagList;

    public List<ActorListBean> actorList;

    public List<LeaderListBean> leaderList;


    public static class LeaderListBean implements Serializable{
        public String name;
        public String identity;
        public String toEvalatePersonId;


    }

    public static class ActorListBean implements Serializable{
        public String name;
        public String identity;
        public String toEvalatePersonId;
        /**
         * Only actor entries carry these int markers; leader entries have none.
         */
        public int isEvaluate;
        public int isPraise;
    }

    public static class EvtagListBean implements Serializable{

        /**
         * A long, so it holds a numeric timestamp; this class doesn't fix its unit.
         */
        public long createTime;
        public String crewId;
        public String tagId;
        public String tagName;
        public int tagType;
        public String userName;

    }
}
