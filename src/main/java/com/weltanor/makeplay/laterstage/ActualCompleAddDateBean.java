/*
 * Read-only reply holder with private fields and getters only, so its values arrive by
 * reflection-based JSON binding; the payload is nested as its own class.
 */
package com.weltanor.makeplay.laterstage;

/**
 * 实际完成情况保存、删除的返回：保存成功时带回新记录的 itemId 与附件包 attpackId。
 */
public class ActualCompleAddDateBean {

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

    /**
     * Both ids are plain strings; nothing here parses them.
     */
    public static class DataBean {
        private String itemId;
        private String attpackId;

        public String getItemId() {
            return itemId;
        }

        public String getAttpackId() {
            return attpackId;
        }
    }
}
