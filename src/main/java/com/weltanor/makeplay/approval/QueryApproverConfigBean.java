/*
 * Response with a success flag and the approval setup for a form. approverConfig says whether
 * approvers are picked freely or come from a template, and approverTmpList holds the templates.
 * Each template has an int id, a name, its approvers and its copy recipients.
 */
package com.weltanor.makeplay.approval;

import java.util.List;

/**
 * 审批流程配置：processType 0 为自由选人，其他为固定流程模板（approverTmpList）
 */
public class QueryApproverConfigBean {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * approverConfig and approverTmpList are separate fields, so which one applies depends on
     * processType.
     */
    public static class DataBean {
        private ApproverConfigBean approverConfig;
        private List<ApproverTmpListBean> approverTmpList;

        public ApproverConfigBean getApproverConfig() {
            return approverConfig;
        }

        public List<ApproverTmpListBean> getApproverTmpList() {
            return approverTmpList;
        }

        public static class ApproverConfigBean {
            private int processType;

            public int getProcessType() {
                return processType;
            }
        }

        /**
         * One process template; approverList and copyList are kept apart, so copy recipients are
         * not counted as approvers.
         */
        public static class ApproverTmpListBean {
            private int id;
            private String processName;
            private List<ApproverListBean> approverList;
            private List<CopyListBean> copyList;

            public int getId() {
                return id;
            }

            public String getProcessName() {
                return processName;
            }

            public List<ApproverListBean> getApproverList() {
                return approverList;
            }

            public List<CopyListBean> getCopyList() {
                return copyList;
            }

            /**
             * money 为该审批人审批的起始金额，0 表示都要审批
             */
            public static class ApproverListBean {
                private String approverId;
                private String approverName;
                /**
                 * Stored as a long, so amounts beyond the int range still fit. For example, with
                 * approvers at 0 and 5000, an amount of 8000 involves both, while 2000 involves
                 * only the first.
                 */
                private long money;

                public String getApproverId() {
                    return approverId;
                }

                public String getApproverName() {
                    return approverName;
                }

                public long getMoney() {
                    return money;
                }
            }

            /**
             * A copy recipient, identified the same way as an approver, by an id and a name.
             */
            public static class CopyListBean {
                private String copyId;
                private String copyName;

                public String getCopyId() {
                    return copyId;
                }

                public String getCopyName() {
                    return copyName;
                }
            }
        }
    }
}
