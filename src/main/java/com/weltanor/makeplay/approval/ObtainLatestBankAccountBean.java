/*
 * Response with a success flag and, under data, one bank account record made of bank name, account
 * name and account number.
 */
package com.weltanor.makeplay.approval;

/**
 * 收款人最近一次使用的银行账户
 */
public class ObtainLatestBankAccountBean {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private BankAccountInfoBean bankAccountInfo;

        public BankAccountInfoBean getBankAccountInfo() {
            return bankAccountInfo;
        }

        /**
         * A single object rather than a list, so each response holds at most one account.
         */
        public static class BankAccountInfoBean {
            private String bankName;
            private String bankAccountName;
            private String bankAccountNumber;

            public String getBankName() {
                return bankName;
            }

            public String getBankAccountName() {
                return bankAccountName;
            }

            public String getBankAccountNumber() {
                return bankAccountNumber;
            }
        }
    }
}
