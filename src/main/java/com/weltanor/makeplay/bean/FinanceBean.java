/*
 * Serializable finance subject with budgeted and paid amounts and its child subjects, each
 * flagging whether it has further children.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class FinanceBean implements Serializable {
    public double budgetMoney = 0;
    public double payedMoney = 0;
    public String financeSubjName;
    public List<ChildrenModel> children;


    public class ChildrenModel implements Serializable {
        public double budgetMoney = 0;
        public double payedMoney = 0;
        public String financeSubjId;
        public String financeSubjName;
        /**
         * Only marks that sub-subjects exist; they are not loaded into this object.
         */
        public boolean hasChildren;

    }
}
