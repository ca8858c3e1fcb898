/*
 * One person's finance view: name, image and roles, money totals, and two serializable lists of
 * collected payments and loans. Each loan tracks its money, paid and left amounts plus a payment
 * count; each payment can reference loans through loanIds.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class FinancePersonalBean extends BaseBean implements Serializable{

    public String userName;
    public String imgUrl;
    public String roleNames;
    public double totalCollectionMoney;
    public double totalLoanMoney;
    public double totalLeftMoney;

    public List<CollectionListBean> collectionList;

    public List<LoanListBean> loanList;

    /**
     * Non-static inner class, so it holds a hidden reference to its FinancePersonalBean, and
     * serializing it also serializes that outer object.
     */
    public class CollectionListBean implements Serializable {
        public String paymentId;
        /**
         * Object-typed fields accept any value, so readers must check the runtime type before
         * casting.
         */
        public Object contractType;
        public String agent;
        public Object company;
        public Object wcontractNo;
        public Object workerName;
        public Object acontractNo;
        public Object actorName;
        public Object pcontractNo;
        public String payeeName;
        public String currencyId;
        public String currencyCode;
        public String financeSubjId;
        public String financeSubjName;
        public String paymentWay;
        public double totalMoney;
        public int status;
        public boolean isforLoan;
        public String paymentDate;
        public String receiptNo;
        public int hasReceipt;
        public int billCount;
        public String summary;
        public String remindTime;
        public String createTime;
        public String loanIds;
        /**
         * An int, so a fractional rate cannot be stored here; the same holds for
         * LoanListBean.exchangeRate.
         */
        public int exchangeRate;
        public String currencyName;

    }

    public class LoanListBean implements Serializable {
        public String loanId;
        public String summary;
        public double money;
        public String loanDate;
        public String receiptNo;
        public String currencyId;
        public String currencyCode;
        public int exchangeRate;
        public String financeSubjId;
        public int paymentCount;
        public double payedMoney;
        public double leftMoney;
        public String financeSubjName;

    }
}
