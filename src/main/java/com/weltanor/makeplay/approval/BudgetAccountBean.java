/*
 * Holds a response whose data carries a list of top-level budget accounts. Each account can nest
 * child accounts to any depth through nodes.
 */
package com.weltanor.makeplay.approval;

import java.util.List;

/**
 * 预算科目树：每个科目有 id、parentId、text，子科目在 nodes 里
 */
public class BudgetAccountBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ResultListBean> resultList;

        public List<ResultListBean> getResultList() {
            return resultList;
        }
    }

    /**
     * Adds nothing to ResultLists; top-level items use this type, while nested nodes use
     * ResultLists directly.
     */
    public static class ResultListBean extends ResultLists {
    }

    public static class ResultLists {
        private String id;
        private String parentId;
        private String text;
        private List<ResultLists> nodes;

        public String getId() {
            return id;
        }

        public String getParentId() {
            return parentId;
        }

        public String getText() {
            return text;
        }

        public List<ResultLists> getNodes() {
            return nodes;
        }
    }
}
