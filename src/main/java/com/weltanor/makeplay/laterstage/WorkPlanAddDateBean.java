/*
 * Read-only reply holder: success, message and a nested DataBean whose only field is the plan id,
 * all exposed through getters.
 */
package com.weltanor.makeplay.laterstage;

/**
 * 工作计划保存、修改进度的返回：保存成功时带回计划的 infoId。
 */
public class WorkPlanAddDateBean {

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
        private String infoId;

        public String getInfoId() {
            return infoId;
        }
    }
}
