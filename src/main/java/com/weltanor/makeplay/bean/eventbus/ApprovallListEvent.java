/*
 * Keeps approval-list filter values as public Strings, each starting empty rather than null.
 */
package com.weltanor.makeplay.bean.eventbus;

public class ApprovallListEvent extends BaseEvent {
    // 单据类型
    public String receiptType = "";
    // 单据编号
    public String receiptNo = "";
    // 申请人
    public String applyerName = "";
    // 最高金额
    public String maxMoney = "";
    // 最低金额
    public String minMoney = "";
    // 开始时间
    public String startDate = "";
    // 结束时间
    public String endDate = "";

    /**
     * Description text, which is also empty until set.
     */
    public String description = "";
}
