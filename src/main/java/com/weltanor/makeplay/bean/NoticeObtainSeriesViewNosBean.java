/*
 * Serializable model of series numbers, each holding its list of view entries, plus a firstContent
 * string. Unlike the notice detail bean, the nested classes here are static, so each can be
 * created on its own without an enclosing instance.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeObtainSeriesViewNosBean  implements Serializable{

    public String firstContent;
    /**
     * A single string at the top level, separate from the per-series data.
     */
    public List<SeriesNoDtoListBean> seriesNoDtoList;

    public static class SeriesNoDtoListBean implements Serializable {
        /**
         * seriesNo : 1
         * viewNoDtoList : [{"viewNo":"A","viewId":"20A0973E-7A76-4B2A-F49E-8A81E6AD3462","isManualSave":false,"hasFocusRole":false,"hasNoGetRole":false,"viewContent":"萧剑跳上一辆公交车","atmosphereName":"","site":""},{"viewNo":"B","viewId":"224BE0BF-45F9-3DBD-3517-E00C4A937724","isManualSave":false,"hasFocusRole":false,"hasNoGetRole":false,"viewContent":"开始读数学题，不会做","atmosphereName":"","site":""}]
         */

        public int seriesNo;
        /**
         * Holds the views belonging to this series; the sample above shows two entries.
         */
        public List<ViewNoDtoListBean> viewNoDtoList;

        public static class ViewNoDtoListBean implements Serializable {
            /**
             * viewNo : A
             * viewId : 20A0973E-7A76-4B2A-F49E-8A81E6AD3462
             * isManualSave : false
             * hasFocusRole : false
             * hasNoGetRole : false
             * viewContent : 萧剑跳上一辆公交车
             * atmosphereName :
             * site :
             */

            public String viewNo;
            public String viewId;
            /**
             * The three flags are primitive booleans, so they can never be null and default to
             * false when unset.
             */
            public boolean isManualSave;
            public boolean hasFocusRole;
            public boolean hasNoGetRole;
            public String viewContent;
            /**
             * Declared as Object although the sample shows empty strings, so callers must check
             * the runtime type before treating the value as a String; the same holds for site.
             */
            public Object atmosphereName;
            public Object site;

        }
    }
}
