/*
 * Carries one actor's editable profile as a single nested actorInfo object whose public fields are
 * named after the keys of the sample record above. Every measurement, date and count is a String,
 * so callers must parse before any arithmetic and must expect empty strings for unset values. Only
 * sex is an int.
 */
package com.weltanor.makeplay.sofa.bean;

/**
 * 演员信息
 */

public class ActorEditBean {

    /**
     * actorInfo : {"age":"18","actorId":"e7216a1e47334d01b9e0431b9ee863f6","enterDate":"","crewId":"78e7de0c08b9462cac56694ae24a8640","restHours":"","workHours":"","size":"9","height":"177","waistline":"43","leaveDate":"","bust":"72","hipline":"54","shootDays":"","headSize":"","remark":"","shoeSize":"39","sex":1}
     */

    public ActorInfoBean actorInfo;

    /**
     * The field names must stay equal to the record keys. actorName is the one field with no key
     * in the sample, so it stays null unless something sets it.
     */
    public static class ActorInfoBean {
        /**
         * age : 18
         * actorId : e7216a1e47334d01b9e0431b9ee863f6
         * enterDate :
         * crewId : 78e7de0c08b9462cac56694ae24a8640
         * restHours :
         * workHours :
         * size : 9
         * height : 177
         * waistline : 43
         * leaveDate :
         * bust : 72
         * hipline : 54
         * shootDays :
         * headSize :
         * remark :
         * shoeSize : 39
         * sex : 1
         */

        public String age;
        public String actorId;
        public String enterDate;
        public String crewId;
        public String restHours;
        public String workHours;
        public String size;
        public String height;
        public String waistline;
        public String leaveDate;
        public String bust;
        public String hipline;
        public String shootDays;
        public String actorName;
        public String headSize;
        public String remark;
        public String shoeSize;
        /**
         * This is the only int field, matching the sample, where sex is the only unquoted value.
         */
        public int sex;
    }
}
