/*
 * Wraps an edit-length estimate response in two layers, each with its own message and success
 * flag, behind getters and setters. The outer layer reports how the request was processed, while
 * DataBean carries the figures and its own result. In the sample the outer success is true yet
 * data.success is false with every figure "0", so a caller has to check both flags before trusting
 * the numbers.
 */
package com.weltanor.makeplay.bean;

/**
 * Purpose:     剪辑可预估时长
 */
public class QueryCutViewStatisticBean {

    /**
     * message : 业务处理成功
     * data : {"message":"请确认上游拍摄数据是否完成","maxFinishCutviewCount":"0","finalShootPage":"0","expectCrudeCutSeriesnos":"0","finalCutPage":"0","viewTotalPageCount":"0","success":false}
     * success : true
     */

    private String message;
    /**
     * getData returns the field unchecked, so it is null until setData runs or a deserializer
     * fills it.
     */
    private DataBean data;
    private boolean success;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * message : 请确认上游拍摄数据是否完成
         * maxFinishCutviewCount : 0
         * finalShootPage : 0
         * expectCrudeCutSeriesnos : 0
         * finalCutPage : 0
         * viewTotalPageCount : 0
         * success : false
         */

        private String message;
        /**
         * The figures arrive as strings like "0"; Double.parseDouble throws NumberFormatException
         * on empty or non-numeric text, so check them before parsing.
         */
        private String maxFinishCutviewCount;
        private String finalShootPage;
        private String expectCrudeCutSeriesnos;
        private String finalCutPage;
        private String viewTotalPageCount;
        /**
         * Separate from the outer success; in the sample it is false while the outer one is true,
         * with a message asking to confirm the upstream shooting data.
         */
        private boolean success;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMaxFinishCutviewCount() {
            return maxFinishCutviewCount;
        }

        public void setMaxFinishCutviewCount(String maxFinishCutviewCount) {
            this.maxFinishCutviewCount = maxFinishCutviewCount;
        }

        public String getFinalShootPage() {
            return finalShootPage;
        }

        public void setFinalShootPage(String finalShootPage) {
            this.finalShootPage = finalShootPage;
        }

        public String getExpectCrudeCutSeriesnos() {
            return expectCrudeCutSeriesnos;
        }

        public void setExpectCrudeCutSeriesnos(String expectCrudeCutSeriesnos) {
            this.expectCrudeCutSeriesnos = expectCrudeCutSeriesnos;
        }

        public String getFinalCutPage() {
            return finalCutPage;
        }

        public void setFinalCutPage(String finalCutPage) {
            this.finalCutPage = finalCutPage;
        }

        public String getViewTotalPageCount() {
            return viewTotalPageCount;
        }

        public void setViewTotalPageCount(String viewTotalPageCount) {
            this.viewTotalPageCount = viewTotalPageCount;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
