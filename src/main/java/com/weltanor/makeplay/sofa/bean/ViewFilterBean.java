/*
 * Holds the choices offered for filtering scenes, as Gson fills them. viewFilterDto wraps filter
 * groups, each with plain string lists for sites and reminders and with id/value or id/name pairs
 * for atmospheres and shoot locations. There are only getters, and any list absent from the JSON
 * stays null.
 */
package com.weltanor.makeplay.sofa.bean;

import java.util.List;

/**
 * Filter choices of the scenes: inside/outside, special reminders, atmospheres and shoot
 * locations grouped under their main location.
 */
public class ViewFilterBean {

    private List<ViewFilterDtoBean> viewFilterDto;

    public List<ViewFilterDtoBean> getViewFilterDto() {
        return viewFilterDto;
    }

    public static class ViewFilterDtoBean {

        private List<String> siteList;
        private List<String> specialRemindList;
        private List<AtmosphereListBean> atmosphereList;
        private List<ShootLocationListBean> shootLocationList;

        public List<String> getSiteList() {
            return siteList;
        }

        public List<String> getSpecialRemindList() {
            return specialRemindList;
        }

        public List<AtmosphereListBean> getAtmosphereList() {
            return atmosphereList;
        }

        public List<ShootLocationListBean> getShootLocationList() {
            return shootLocationList;
        }

        public static class AtmosphereListBean {

            private String id;
            private String value;

            public String getId() {
                return id;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * charactor is the main location's name and charactorList holds its shoot locations as id
         * and name pairs; the field spellings must match the JSON keys for Gson to fill them.
         */
        public static class ShootLocationListBean {

            private String charactor;
            private List<CharactorListBean> charactorList;

            public String getCharactor() {
                return charactor;
            }

            public List<CharactorListBean> getCharactorList() {
                return charactorList;
            }

            public static class CharactorListBean {

                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
