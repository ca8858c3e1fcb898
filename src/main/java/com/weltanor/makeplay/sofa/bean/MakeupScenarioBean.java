/*
 * Maps the makeup or costume scene answer onto nested classes. The top level holds success,
 * message and data; data holds the page count and the scenes. Each scene holds its series and
 * scene numbers, place, main content and roles, and each role holds its pick-up scene reference
 * and its id/number pairs. There are only getters, so every value comes from deserialization, and
 * any key missing from the JSON leaves its field null, 0 or false.
 */
package com.weltanor.makeplay.sofa.bean;

import java.util.List;

/**
 * 化妆/服装场景对照: the whole answer (success, message, data), read with Gson directly. Each scene
 * lists its roles with their makeups (makeIdAndNo) or costumes (clothingIdAndNo) and the scene
 * where the role's pick-up photos were taken.
 */
public class MakeupScenarioBean {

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

        /**
         * The number of pages the server reports; resultList holds the scenes of the page that was
         * fetched.
         */
        private int pageCount;
        private List<ResultListBean> resultList;

        public int getPageCount() {
            return pageCount;
        }

        public List<ResultListBean> getResultList() {
            return resultList;
        }

        public static class ResultListBean {

            private String seriesNo;
            private String viewNo;
            private String location;
            private String mainContent;
            /**
             * Null when the scene has no roleList key in the JSON.
             */
            private List<RoleListBean> roleList;

            public String getSeriesNo() {
                return seriesNo;
            }

            public String getViewNo() {
                return viewNo;
            }

            public String getLocation() {
                return location;
            }

            public String getMainContent() {
                return mainContent;
            }

            public List<RoleListBean> getRoleList() {
                return roleList;
            }

            public static class RoleListBean {

                private String viewRoleId;
                private String viewRoleName;
                /**
                 * The series number, scene number and scene id of the scene where the role's
                 * pick-up photos were taken.
                 */
                private String pickSeriesNo;
                private String pickViewNo;
                private String pickViewId;
                /**
                 * Either list is null when its key is absent, so a reader tests each one before
                 * iterating.
                 */
                private List<MakeIdAndNoBean> makeIdAndNo;
                private List<ClothesIdAndNo> clothingIdAndNo;

                public String getViewRoleId() {
                    return viewRoleId;
                }

                public String getViewRoleName() {
                    return viewRoleName;
                }

                public String getPickSeriesNo() {
                    return pickSeriesNo;
                }

                public String getPickViewNo() {
                    return pickViewNo;
                }

                public String getPickViewId() {
                    return pickViewId;
                }

                public List<MakeIdAndNoBean> getMakeIdAndNo() {
                    return makeIdAndNo;
                }

                public List<ClothesIdAndNo> getClothingIdAndNo() {
                    return clothingIdAndNo;
                }

                /**
                 * Pairs one makeup's id with its number.
                 */
                public static class MakeIdAndNoBean {

                    private String makeId;
                    private String makeNo;

                    public String getMakeId() {
                        return makeId;
                    }

                    public String getMakeNo() {
                        return makeNo;
                    }
                }

                /**
                 * Pairs one costume's id with its number. The class name differs from the JSON key
                 * clothingIdAndNo, which does not matter, since Gson matches field names, not
                 * class names.
                 */
                public static class ClothesIdAndNo {

                    private String clothingId;
                    private String clothingNo;

                    public String getClothingId() {
                        return clothingId;
                    }

                    public String getClothingNo() {
                        return clothingNo;
                    }
                }
            }
        }
    }
}
