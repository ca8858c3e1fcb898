/*
 * Response for film policy documents nested four levels deep: regions hold categories, categories
 * hold sections, and sections hold documents with a title and a URL. A region also carries a
 * document count and an alert flag. Each document carries new and hot flags, and all of these
 * flags are ints.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

/**
 * 影视政策：地区(Info) → 分类(Child) → 栏目(ChildTwo) → 文件(InfoTwo)
 */
public class PolicyBean {

    private boolean success;
    private String message;
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Info> info;

        public List<Info> getInfo() {
            return info;
        }

        public static class Info {
            private String shortName;
            private String name;
            private int count;// 文件数
            private int isAlert;// 1有新消息
            /**
             * Same field name as Child.child, but with a different element type.
             */
            private List<Child> child;

            public String getShortName() {
                return shortName;
            }

            public String getName() {
                return name;
            }

            public int getCount() {
                return count;
            }

            public int getIsAlert() {
                return isAlert;
            }

            public List<Child> getChild() {
                return child;
            }

            public static class Child {
                private String name;
                /**
                 * The list of sections (ChildTwo) one level below this category.
                 */
                private List<ChildTwo> child;

                public String getName() {
                    return name;
                }

                public List<ChildTwo> getChild() {
                    return child;
                }

                public static class ChildTwo {
                    private String name;
                    private List<InfoTwo> info;

                    public String getName() {
                        return name;
                    }

                    public List<InfoTwo> getInfo() {
                        return info;
                    }

                    /**
                     * A single document; url is the link the entry points to.
                     */
                    public static class InfoTwo {
                        private String title;
                        private String url;
                        private int isNew;// 1新
                        private int isHot;// 1热

                        public String getTitle() {
                            return title;
                        }

                        public String getUrl() {
                            return url;
                        }

                        public int getIsNew() {
                            return isNew;
                        }

                        public int getIsHot() {
                            return isHot;
                        }
                    }
                }
            }
        }
    }
}
