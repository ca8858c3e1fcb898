/*
 * Serializable daily catering summary: budget, totals and per-person average for one date, an
 * allowance list, and per-name catering entries, each broken into timed, typed sittings with
 * counts and money.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class DinningListBean implements Serializable {

    public double budget;
    public String caterDate;
    public double peopleAvg;
    /**
     * Unlike the other money totals, saveMoney is a string and needs parsing before arithmetic.
     */
    public String saveMoney;
    public double totalAllowance;
    public double totalCaterMoney;
    public double totalMoney;
    public List<AllowanceListBean> allowanceList;
    public List<CaterMoneyListBean> caterMoneyList;

    /**
     * Non-static inner classes here and below need an enclosing instance to construct:
     * CaterTimeTypeStrListBean needs a CaterMoneyListBean, which in turn needs a DinningListBean.
     */
    public class AllowanceListBean implements Serializable {

        public String allowanceId;
        public String caterId;
        public String crewId;
        public String department;
        public double money;
        public String name;
        public String remark;
        public String roleName;
        public int sequence;

    }

    public class CaterMoneyListBean implements Serializable {

        public String name;
        public List<CaterTimeTypeStrListBean> caterTimeTypeStrList;



        public class CaterTimeTypeStrListBean implements Serializable {

            public String caterAddr;
            /**
             * Counts are strings while prices and money are doubles.
             */
            public String caterCount;
            public String caterId;
            public String caterType;
            public double perCapita;
            public String peopleCount;
            public double caterMoney;
            public double unitPrice;
            public String caterTimeType;
            public String crewId;
            public String caterMoneyId;
            public String remark;
        }
    }
}
