/*
 * Extends BaseBean with a crewType and a list of series, in the shape of the sample in the class
 * comment; each series holds its scene entries as ViewNoDtoBean objects.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class ScenarioJiChangListBean extends BaseBean {

    /**
     * crewType : null
     * seriesNoDtoList : [{"seriesNo":"第一集","viewNoDtoList":[{"seriesNo":"第一集","viewNo":"1","isManualSave":"否"},{"seriesNo":"第一集","viewNo":"1A","isManualSave":"否"}]},{"seriesNo":"第二集","viewNoDtoList":[{"seriesNo":"第二集","viewNo":"2","isManualSave":"是"}]}]
     */

    public String crewType;
    public List<SeriesNoDto> seriesNoDtoList;

    /**
     * Inner class rather than static nested, so a SeriesNoDto can only be created with an
     * enclosing ScenarioJiChangListBean instance.
     */
    public class SeriesNoDto {
        /**
         * seriesNo : 第一集
         * viewNoDtoList : [{"seriesNo":"第一集","viewNo":"1","isManualSave":"否"},{"seriesNo":"第一集","viewNo":"1A","isManualSave":"否"}]
         */

        public String seriesNo;
        public List<ViewNoDtoBean> viewNoDtoList;
    }


}
