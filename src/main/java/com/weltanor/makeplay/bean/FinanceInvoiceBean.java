/*
 * Serializable ledger view: total pay, total loan and overdraft as strings, plus journal entries
 * with a bill number, date, account, amounts and an int type.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class FinanceInvoiceBean implements Serializable {
    public String totalPay;
    public String totalLoan;
    public String overdraft;
    public List<journalInfoBean> journalInfoList;

    public class journalInfoBean implements Serializable {
        public String id;
        public String billNo;
        public String date;
        public String accountName;
        public String desc;
        public String realPayMoney;
        public String paymentMoney;
        public String wayName;
        /**
         * The only numeric field; all amounts are strings.
         */
        public int journalType;

    }
}
