/*
 * Groups scene entries under one seriesNo value; each entry also carries its own seriesNo.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class ScenarioBean  {
    public String seriesNo;
    public List<viewNoDtoModel> viewNoDtoList;

    /**
     * Non-static inner class, so each entry keeps a hidden reference to an enclosing ScenarioBean
     * and can only be created through one.
     */
    public class viewNoDtoModel {
        public String seriesNo;
        public int dataRowId;
        public String viewNo;
        public String title;
        public String site;
        public String atmosphereName;
        public String viewContent;
        public String hasFocusRole;
        public String hasNoGetRole;
        public String viewId;
        public String isManualSave;
    }
}
