/*
 * Holds a user name and phone, a page count and one page of feedback messages; each message has
 * its own list of replies.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class TicklingListBean {

    public String userName;
    public String phone;
    public int pageCount;
    public List<FeedbackListBean> feedbackList;

    public static class FeedbackListBean {

        public String userName;
        public String message;
        public String phone;
        public String userId;
        public String feedbackId;
        public String createTime;
        public String contact;
        /**
         * Primitive int, so it reads 0 when unset.
         */
        public int clientType;
        public boolean iskefu;
        public List<replyModel> replyList;

        /**
         * Static nested, so a reply can be constructed without a message instance; it carries its
         * own iskefu flag, separate from the message's flag.
         */
        public static class replyModel {
            public String replyUserName;
            public String reply;
            public String replyTime;
            public boolean iskefu;
        }
    }
}
