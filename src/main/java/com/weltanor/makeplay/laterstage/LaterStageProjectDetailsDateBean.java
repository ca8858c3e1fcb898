/*
 * Read-only holder for one work plan reply. success and message sit at the top level, the plan's
 * own fields are in DataBean, and its completion records form a list of ItemsBean, each pointing
 * back to the plan through infoId. Every field has a getter and none has a setter.
 */
package com.weltanor.makeplay.laterstage;

import java.util.List;

/**
 * 后期工作计划详情：计划本身的信息与进度 rate，以及它的实际完成情况 items。
 */
public class LaterStageProjectDetailsDateBean {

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
        private String name;
        private String leader;
        private String phone;
        /**
         * Dates, day counts and workload are kept as strings, so no format is checked or converted
         * here.
         */
        private String startTime;
        private String endTime;
        private String days;
        private String workload;
        private String description;
        /**
         * rate is the only numeric field; it stays 0 when the reply leaves it out.
         */
        private int rate;
        /**
         * Null when the reply carries no items, like any other unset reference field.
         */
        private List<ItemsBean> items;

        public String getInfoId() {
            return infoId;
        }

        public String getName() {
            return name;
        }

        public String getLeader() {
            return leader;
        }

        public String getPhone() {
            return phone;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getDays() {
            return days;
        }

        public String getWorkload() {
            return workload;
        }

        public String getDescription() {
            return description;
        }

        public int getRate() {
            return rate;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One completion record; infoId repeats the owning plan's id, and attpackId points to the
         * record's attachment package.
         */
        public static class ItemsBean {
            private String itemId;
            private String infoId;
            private String name;
            private String workload;
            private String startTime;
            private String endTime;
            private String note;
            private String attpackId;

            public String getItemId() {
                return itemId;
            }

            public String getInfoId() {
                return infoId;
            }

            public String getName() {
                return name;
            }

            public String getWorkload() {
                return workload;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getNote() {
                return note;
            }

            public String getAttpackId() {
                return attpackId;
            }
        }
    }
}
