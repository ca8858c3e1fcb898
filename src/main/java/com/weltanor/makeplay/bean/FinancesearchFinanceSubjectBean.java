/*
 * Adds a list of finance subjects, each an id and a name, to BaseBean's fields.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class FinancesearchFinanceSubjectBean extends BaseBean {
    public List<financeSubjectModel> financeSubjectList;

    public class financeSubjectModel {
        public String financeSubjId;
        public String financeSubjName;
    }
}
