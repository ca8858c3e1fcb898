/*
 * Serializable list of props, each with a quantity, a comment and its own list of attachments.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class SpecialToolBean implements Serializable {

    public List<PropListBean> propList;

    public static class PropListBean implements Serializable {

        public String propId;
        public String noticeId;
        public String attpackId;
        public String name;
        /**
         * Primitive int, so a prop with no quantity reads 0.
         */
        public int num;
        public String comment;
        public List<AttachInfoListBean> attachInfoList;

    }
}
