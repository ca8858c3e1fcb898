/*
 * Holds a shooting plan in three nested levels: planTotelList groups entries by yearMonth, each
 * group lists shoot dates, and each date lists one row per location with its weekday label, scene
 * count, page count and planGroupName. Fields are private behind getters and setters, and each
 * list getter returns the stored list itself, so edits made through it change the bean. No list is
 * created up front, so each getter returns null until its setter runs.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class YearMothBean  {
    private List<PlanTotelListBean> planTotelList;

    public List<PlanTotelListBean> getPlanTotelList() {
        return planTotelList;
    }

    public void setPlanTotelList(List<PlanTotelListBean> planTotelList) {
        this.planTotelList = planTotelList;
    }

    /**
     * Static nested group; in the sample, one yearMonth holds one shootDate entry.
     */
    public static class PlanTotelListBean {
        /**
         * yearMonth : 2016年8月27日
         * yearMonthList : [{"shootDate":"2016/08/27","ymMapDateList":[{"shootDate":"2016/08/27","subDate":"周五","viewCount":6,"pageCount":"6.0","loaction":"et34"},{"shootDate":"2016/08/27","subDate":"周五","viewCount":6,"pageCount":"6.0","loaction":"课时4"},{"shootDate":"2016/08/27","subDate":"周五","viewCount":3,"pageCount":"3.0","loaction":"时时刻刻"},{"shootDate":"2016/08/27","subDate":"周五","viewCount":6,"pageCount":"6.0","loaction":"啊 "},{"shootDate":"2016/08/27","subDate":"周五","viewCount":9,"pageCount":"9.0","loaction":"地址"}]}]
         */

        private String yearMonth;
        /**
         * A group can span several dates, each held in its own YearMonthListBean.
         */
        private List<YearMonthListBean> yearMonthList;

        public String getYearMonth() {
            return yearMonth;
        }

        public void setYearMonth(String yearMonth) {
            this.yearMonth = yearMonth;
        }

        public List<YearMonthListBean> getYearMonthList() {
            return yearMonthList;
        }

        public void setYearMonthList(List<YearMonthListBean> yearMonthList) {
            this.yearMonthList = yearMonthList;
        }

        /**
         * Static nested day entry; its shootDate is repeated in every row of ymMapDateList, as in
         * the sample, where all five rows carry 2016/08/27.
         */
        public static class YearMonthListBean {
            /**
             * shootDate : 2016/08/27
             * ymMapDateList : [{"shootDate":"2016/08/27","subDate":"周五","viewCount":6,"pageCount":"6.0","loaction":"et34"},{"shootDate":"2016/08/27","subDate":"周五","viewCount":6,"pageCount":"6.0","loaction":"课时4"},{"shootDate":"2016/08/27","subDate":"周五","viewCount":3,"pageCount":"3.0","loaction":"时时刻刻"},{"shootDate":"2016/08/27","subDate":"周五","viewCount":6,"pageCount":"6.0","loaction":"啊 "},{"shootDate":"2016/08/27","subDate":"周五","viewCount":9,"pageCount":"9.0","loaction":"地址"}]
             */

            private String shootDate;
            private List<YmMapDateListBean> ymMapDateList;

            public String getShootDate() {
                return shootDate;
            }

            public void setShootDate(String shootDate) {
                this.shootDate = shootDate;
            }

            public List<YmMapDateListBean> getYmMapDateList() {
                return ymMapDateList;
            }

            public void setYmMapDateList(List<YmMapDateListBean> ymMapDateList) {
                this.ymMapDateList = ymMapDateList;
            }

            /**
             * Static nested row for one location on one day; the sample day has five rows with
             * viewCount 6, 6, 3, 6 and 9, which makes 30 scenes in all.
             */
            public static class YmMapDateListBean {
                /**
                 * shootDate : 2016/08/27
                 * subDate : 周五
                 * viewCount : 6
                 * pageCount : 6.0
                 * loaction : et34
                 */

                private String shootDate;
                private String subDate;
                /**
                 * viewCount is an int and pageCount a double, so both read 0 until set.
                 */
                private int viewCount;
                private double pageCount;
                private String loaction;
                /**
                 * planGroupName does not appear in the sample rows and stays null until
                 * setPlanGroupName is called.
                 */
                private String planGroupName;

                public String getPlanGroupName() {
                    return planGroupName;
                }

                public void setPlanGroupName(String planGroupName) {
                    this.planGroupName = planGroupName;
                }

                public String getShootDate() {
                    return shootDate;
                }

                public void setShootDate(String shootDate) {
                    this.shootDate = shootDate;
                }

                public String getSubDate() {
                    return subDate;
                }

                public void setSubDate(String subDate) {
                    this.subDate = subDate;
                }

                public double getPageCount() {
                    return pageCount;
                }

                public void setPageCount(double pageCount) {
                    this.pageCount = pageCount;
                }

                public int getViewCount() {
                    return viewCount;
                }

                public void setViewCount(int viewCount) {
                    this.viewCount = viewCount;
                }

                /**
                 * The accessor names keep the field's spelling, so the bean property is loaction.
                 */
                public String getLoaction() {
                    return loaction;
                }

                public void setLoaction(String loaction) {
                    this.loaction = loaction;
                }
            }
        }
    }
}
