/*
 * Groups view entries under series: SeriesViewBean holds a list of series, and each
 * SeriesNoDtoListBean holds its series number and a list of ViewNoDtoListBean entries with a view
 * id and view number. Getters return the stored lists themselves and setters keep the given
 * reference, so the list at any level may be null.
 */
package com.weltanor.makeplay.sofa.bean;

import java.util.List;

public class SeriesViewBean {

    private List<SeriesNoDtoListBean> seriesNoDtoList;

    public List<SeriesNoDtoListBean> getSeriesNoDtoList() {
        return seriesNoDtoList;
    }

    public void setSeriesNoDtoList(List<SeriesNoDtoListBean> seriesNoDtoList) {
        this.seriesNoDtoList = seriesNoDtoList;
    }

    public static class SeriesNoDtoListBean {

        private String seriesNo;
        private List<ViewNoDtoListBean> viewNoDtoList;

        public String getSeriesNo() {
            return seriesNo;
        }

        public void setSeriesNo(String seriesNo) {
            this.seriesNo = seriesNo;
        }

        public List<ViewNoDtoListBean> getViewNoDtoList() {
            return viewNoDtoList;
        }

        public void setViewNoDtoList(List<ViewNoDtoListBean> viewNoDtoList) {
            this.viewNoDtoList = viewNoDtoList;
        }

        /**
         * A view entry stores its id and number as strings only, and nothing ties it back to the
         * series that contains it.
         */
        public static class ViewNoDtoListBean {

            private String viewId;
            private String viewNo;

            public String getViewId() {
                return viewId;
            }

            public void setViewId(String viewId) {
                this.viewId = viewId;
            }

            public String getViewNo() {
                return viewNo;
            }

            public void setViewNo(String viewNo) {
                this.viewNo = viewNo;
            }
        }
    }
}
