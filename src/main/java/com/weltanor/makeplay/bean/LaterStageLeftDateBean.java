/*
 * Response for a post-production Gantt view. data.infos gives the left-hand rows as a two-level
 * tree of named items keyed by infoId. data.ganter gives the column headers as months with their
 * days, and for each date a list of infoId entries with black and red flags. Rows and cells are
 * linked only through the infoId strings.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

/**
 * 后期：左侧的类型与工作内容（infos），右侧的甘特图日期与每天的计划/实际标记（ganter）。
 */
public class LaterStageLeftDateBean {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<InfosBeanX> infos;
        private GanterBean ganter;

        public List<InfosBeanX> getInfos() {
            return infos;
        }

        public GanterBean getGanter() {
            return ganter;
        }

        /**
         * A top-level row; children holds its sub-rows, each with its own infoId and name.
         */
        public static class InfosBeanX {
            private String infoId;
            private String name;
            private List<ChildrenBean> children;

            public String getInfoId() {
                return infoId;
            }

            public String getName() {
                return name;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public static class ChildrenBean {
                private String infoId;
                private String name;

                public String getInfoId() {
                    return infoId;
                }

                public String getName() {
                    return name;
                }
            }
        }

        /**
         * Holds the two halves of the chart separately: headers in lateStageTimeSpan and per-day
         * entries in lateStageTimeInfoIds.
         */
        public static class GanterBean {
            private List<LateStageTimeSpanBean> lateStageTimeSpan;
            private List<LateStageTimeInfoIdsBean> lateStageTimeInfoIds;

            public List<LateStageTimeSpanBean> getLateStageTimeSpan() {
                return lateStageTimeSpan;
            }

            public List<LateStageTimeInfoIdsBean> getLateStageTimeInfoIds() {
                return lateStageTimeInfoIds;
            }

            /**
             * Header for one month; days lists that month's day labels as strings.
             */
            public static class LateStageTimeSpanBean {
                private String month;
                private List<String> days;

                public String getMonth() {
                    return month;
                }

                public List<String> getDays() {
                    return days;
                }
            }

            /**
             * One column keyed by its date string; infos holds per-row flags for that day.
             */
            public static class LateStageTimeInfoIdsBean {
                private String date;
                private List<InfosBean> infos;

                public String getDate() {
                    return date;
                }

                public List<InfosBean> getInfos() {
                    return infos;
                }

                /**
                 * The two booleans are independent, so one entry can carry both marks, one mark or
                 * none.
                 */
                public static class InfosBean {
                    private String infoId;
                    private boolean black;
                    private boolean red;

                    public String getInfoId() {
                        return infoId;
                    }

                    public boolean isBlack() {
                        return black;
                    }

                    public boolean isRed() {
                        return red;
                    }
                }
            }
        }
    }
}
