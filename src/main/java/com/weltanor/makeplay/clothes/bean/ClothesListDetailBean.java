/*
 * Holds actors with their measurements, schedule fields and costume lists, each costume carrying
 * image paths, a number and its scene count. Each of the three nested levels implements
 * Serializable, so the whole tree can be serialized, provided the List instances are serializable
 * too.
 */
package com.weltanor.makeplay.clothes.bean;

import java.io.Serializable;
import java.util.List;

public class ClothesListDetailBean implements Serializable {

    public List<ActorInfoBean> actorInfo;

    public static class ActorInfoBean implements Serializable {

        public int NewMakeNumber;
        public String actorId;
        public String actorName;
        public String age;
        public String attpackId;
        public String bust;
        public int countViewId;
        public String crewId;
        public String enterDate;
        public String headSize;
        public String height;
        public String hipline;
        public int isAttentionRole;
        public int isviewSum;
        public String leaveDate;
        public String makeId;
        public int notviewSum;
        public String remark;
        public String restHours;
        public int sequence;
        public String sex;
        public String shoeSize;
        public String shootDays;
        public String shortName;
        public String size;
        public String viewId;
        public String viewRoleId;
        public String viewRoleName;
        public int viewRoleType;
        public String waistline;
        public String workEndTIme;
        public String workHours;
        public String workStartTime;
        public List<ClothingListBean> clothingList;

        /**
         * One costume row for ClothesListDetailAdapter: sdStorePath feeds the image, clothingId
         * the scene-list Intent, and viewSum the scene count.
         */
        public static class ClothingListBean implements Serializable {

            public String clothingId;
            /**
             * Stored as an int, so it is appended to roleName as a plain number without padding.
             */
            public int clothingNo;
            public String hdStorePath;
            public int pictureCount;
            public String roleName;
            public String sdStorePath;
            public int viewSum;
            public String clothingExplain;
        }
    }
}
