/*
 * Nests one PickupDetailBean, which itself holds a list of PicListBean entries, all as public
 * fields that start as null.
 */
package com.weltanor.makeplay.sofa.bean;

import java.util.List;

public class PickUpDetailBean {



    public PickupDetailBean pickupDetail;

    public static class PickupDetailBean {

        public String id;
        public String viewId;
        public String attpackId;
        public String majorView;
        public String seriesNo;
        public String viewNo;
        public String shootLocation;
        public String mainContent;
        public String shotDate;
        /**
         * Readers must handle a null picList, because the field is assigned directly and never
         * copied.
         */
        public List<PicListBean> picList;

        public static class PicListBean {

            public String attachmentId;
            public String sdStorePath;
            public String hdStorePath;
            public String name;
            public String note;
            public String suffix;
        }
    }
}
