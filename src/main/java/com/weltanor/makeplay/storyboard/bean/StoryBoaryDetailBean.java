/*
 * Holds the detail response for one storyboard shot: a success flag and message, the shot's
 * fields, and its images. The class and both nested types implement Serializable, so the whole
 * object can be written into an Intent or Bundle.
 */
package com.weltanor.makeplay.storyboard.bean;

import java.io.Serializable;
import java.util.List;

public class StoryBoaryDetailBean implements Serializable{
    public boolean success;
    public String message;
    public StoryboardInfoBean storybordInfo;
    public List<AttachmentListBean> attachmentList;
    public class StoryboardInfoBean implements Serializable{
        public int lensNo;
        public String angle;
        public long timeLength;
        public String shootMethod;
        public String voice;
        public String remark;
        public String content;
        public String storybordId;
        public String seriesViewNo;
        public String sceneType;
        public String crewId;
        public String attpackId;
    }

    public class AttachmentListBean implements Serializable{
        public String hdStorePath;
        public String sdStorePath;
    }
}
