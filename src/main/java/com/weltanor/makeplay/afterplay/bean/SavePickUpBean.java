/*
 * Plain data holder with one nested record of string identifiers and a numeric shot date; it has
 * no logic.
 */
package com.weltanor.makeplay.afterplay.bean;

public class SavePickUpBean {

    public LivePhotosInfoBean livePhotosInfo;

    public static class LivePhotosInfoBean {

        public String attpackId;
        public String crewId;
        public String id;
        public long shotDate;
        public String viewId;
    }
}
