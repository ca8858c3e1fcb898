/*
 * Adds target people names and payment ways, each way an id and a name, to BaseBean.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class FinanceShowFuInfoBean extends BaseBean {
    public List<String> aimPeople;
    public List<paymentWayM> paymentWayList;

    public class paymentWayM {
        public String wayId;
        public String wayName;
    }
}
