/*
 * Serializable holder for an actor's cost details: an account part made of four lists and a
 * schedule part with two integer sums.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class ActorCostDetailBean implements Serializable {

    public AccountBean account;
    public TotalScheduleBean totalSchedule;

    public static class AccountBean implements Serializable {
        public List<String> accountIdList;
        public List<Float> budgetList;
        public List<String> nameList;
        public List<Float> payList;
    }

    public static class TotalScheduleBean implements Serializable {
        /**
         * Both sums are int, while the per-account budget and pay values are Float lists.
         */
        public int budgetSum;
        public int palySum;
    }
}
