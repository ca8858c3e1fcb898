/*
 * Response whose data lists contract types. Each type has a display name and its own list of
 * contracts, and each contract carries its id, number, name and an integer type code.
 */
package com.weltanor.makeplay.approval;

import java.util.List;

/**
 * 关联合同：按合同类型分组的合同列表。
 */
public class PayMentsContractBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ContractTypeListBean> contractTypeList;

        public List<ContractTypeListBean> getContractTypeList() {
            return contractTypeList;
        }

        public static class ContractTypeListBean {
            private String name;
            private List<ContractListBean> contractList;

            public String getName() {
                return name;
            }

            public List<ContractListBean> getContractList() {
                return contractList;
            }

            /**
             * contractType repeats the grouping as an integer on each contract, so a contract
             * taken out of its group still records its type.
             */
            public static class ContractListBean {
                private String contractId;
                private String contractNo;
                private String name;
                private int contractType;

                public String getContractId() {
                    return contractId;
                }

                public String getContractNo() {
                    return contractNo;
                }

                public String getName() {
                    return name;
                }

                public int getContractType() {
                    return contractType;
                }
            }
        }
    }
}
