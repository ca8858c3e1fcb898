/*
 * Serializable schedule model with three lists: actors, evaluation tags and leaders.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

//拍摄日程
public class ShootScheduleBean implements Serializable {

    public List<ActorListBean> actorList;
    public List<EvtagListBean> evtagList;
    public List<LeaderListBean> leaderList;


    /**
     * Actors and leaders share the same three String fields, but they are kept as separate inner
     * classes.
     */
    public class ActorListBean implements Serializable {

        public String identity;
        public String name;
        public String toEvalatePersonId;

    }

    public class LeaderListBean implements Serializable {

        public String identity;
        public String name;
        public String toEvalatePersonId;

    }

    /**
     * A tag belongs to a crew and has an int type code.
     */
    public class EvtagListBean implements Serializable {

        public String tagId;
        public String tagName;
        public String crewId;
        public int tagType;
        /**
         * createTime is a long, so it can hold values beyond the int range.
         */
        public long createTime;


    }
}
