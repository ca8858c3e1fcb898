/*
 * Lists oil-card records per car, with the date and both spent and charged amounts kept as
 * strings, so sums need parsing.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

/**
 * 油卡消费列表实体
 */
public class OilConsumptionListBean {

    public List<OilConsumptionList> oilConsumptionList;

    public class OilConsumptionList {
        public String id;
        public String carNumber; /*车牌号*/
        public String oDate; /*消费日期*/
        public String oilMoney; /* 消费金额*/
        public String chargeMoney; /*充值金额*/
    }

}
