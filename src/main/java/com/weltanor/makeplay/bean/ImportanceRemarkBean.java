/*
 * Serializable list of comments, each with ids, content, two times and attached items.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class ImportanceRemarkBean implements Serializable {

    public List<CommentInfoListBean> commentInfoList;


    public static class CommentInfoListBean implements Serializable {
        public String commentId;
        public String attpackId;
        public String crewId;
        public String content;
        /**
         * Object-typed times accept any value, so check the runtime type before casting.
         */
        public Object mobileTime;
        public Object serverTime;
        public String noticeId;
        public List<AttachInfoListBean> attachInfoList;

    }
}
