/*
 * Mutable holder for one payment line: its budget subject, type flag, summary and money string.
 */
package com.weltanor.makeplay.approval;

public class PaymentFinanSubjMapBean {
    public String  mapId;
    public String  financeSubjId;
    public String  financeSubjName;
    public String  type;
    public String  summary;
    public String  money;
}
