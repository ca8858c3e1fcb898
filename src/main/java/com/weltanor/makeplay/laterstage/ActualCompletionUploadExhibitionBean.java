/*
 * Reply holder for an attachment list. The top level carries success and message, data wraps the
 * list, and each entry gives an id, a name, a stored path and a type code.
 */
package com.weltanor.makeplay.laterstage;

import java.util.List;

/**
 * 附件包中的附件列表。type 为 2 的是图片，其余按文件打开。
 */
public class ActualCompletionUploadExhibitionBean {

    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AttachmentListBean> attachmentList;

        public List<AttachmentListBean> getAttachmentList() {
            return attachmentList;
        }

        public static class AttachmentListBean {
            private String id;
            private String name;
            private String hdStorePath;
            /**
             * Because type is an int, a reply without a type leaves it at 0, which is not the
             * image code 2.
             */
            private int type;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getHdStorePath() {
                return hdStorePath;
            }

            public int getType() {
                return type;
            }
        }
    }
}
