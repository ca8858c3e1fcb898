/*
 * Lists one page of feedback users, each with a phone, a feedbackNum count, a hasNewStatus flag
 * and a statusUpdateTime.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class TicklingUsersBean {

    public int pageCount;
    public List<FeedbackUserListBean> feedbackUserList;

    public static class FeedbackUserListBean {

        public String statusUpdateTime;
        /**
         * Primitive boolean, so it is false until set.
         */
        public boolean hasNewStatus;
        public String phone;
        public int feedbackNum;
        public String userId;
        public String userName;


    }
}
