/*
 * Holds a list of main locations, each a name with its list of sub-location names, read and
 * written through getters and setters.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class LocationsAllName {

    private List<MainLocationBean> mainLocation;

    public List<MainLocationBean> getMainLocation() {
        return mainLocation;
    }

    public void setMainLocation(List<MainLocationBean> mainLocation) {
        this.mainLocation = mainLocation;
    }

    public static class MainLocationBean {
        /**
         * charactor : 皇后宾馆
         * charactorList : ["前厅","餐厅#","客房#","重复目录"]
         */

        private String charactor;
        /**
         * Sub-location names are kept exactly as sent, so sample entries keep a trailing #
         * character that plain-name comparisons must allow for.
         */
        private List<String> charactorList;

        public String getCharactor() {
            return charactor;
        }

        public void setCharactor(String charactor) {
            this.charactor = charactor;
        }

        public List<String> getCharactorList() {
            return charactorList;
        }

        public void setCharactorList(List<String> charactorList) {
            this.charactorList = charactorList;
        }
    }
}
