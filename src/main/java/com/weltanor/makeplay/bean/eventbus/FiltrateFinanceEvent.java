package com.weltanor.makeplay.bean.eventbus;

/**
 * No field has a default, so every filter is null until set, unlike ApprovallListEvent, whose
 * filters start as "". Amounts and dates stay as text.
 */
public class FiltrateFinanceEvent extends BaseEvent {
    //单据状态
    public String status;

    //单据类型
    public String formTypes;

    //单据编号
    public String receiptNo;

    //金额 最大值
    public String maxMoney;

    //金额 最小值
    public String minMoney;

    //摘要
    public String summary;

    //租赁合同编号
    public String contractNo;

    //实际到款日期开始
    public String startAimDate;

    //实际到款日期结束
    public String endAimDate;

    //发票情况
    public String hasReceipt;

    //往来单位名称
    public String aimPeopleNames;

    //财务账目类型id
    public String financeSubjIds;

    //付款方式ids
    public String paymentWayId;

    public String financeSubjName;
    public String paymentWayName;

}
