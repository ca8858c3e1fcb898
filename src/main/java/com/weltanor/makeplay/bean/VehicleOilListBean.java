/*
 * Lists oil spending records, each with an amount, a consumption figure and a work date, all kept
 * as text as in the sample.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class VehicleOilListBean  {

    public List<OilMoneyListBean> oilMoneyList;

    /**
     * Inner class, so each record needs an enclosing VehicleOilListBean instance.
     */
    public class OilMoneyListBean {
        /**
         * oilMoney : 680
         * consumption : 24.68
         * workDate : 2017-05-02 00:00:00
         */

        public String oilMoney;
        public String consumption;
        public String workDate;
    }
}
