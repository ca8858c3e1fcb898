package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//出入账明细实体类
public class InAndOutDetailBean extends BaseBean {

    public int pageCount;
    public int totalCount;
    public double totalCollectMoney;//总收入
    public double totalPayedMoney;//总支出
    public String currencyCode;//币种Code
    public boolean singleCurrencyFlag;//是否单一币种

    /**
     * Starts as an empty list, so a bean built with new can be iterated without a null check.
     */
    public List<RunningAccountListBean> runningAccountList = new ArrayList<>();//账目集合

    public class RunningAccountListBean implements Serializable {

        public String createTime;//创建时间
        public double collectMoney;//收入
        public double payedMoney;//支出
        /**
         * forLoanMoney is a boxed Double and may be null, unlike collectMoney and payedMoney,
         * which default to 0.
         */
        public Double forLoanMoney;
        public String financeSubjName;//科目名
        public String financeSubjMoney;//科目金额
        public String summary;//摘要
        public String billCount;//票据总数
        /**
         * Status codes arrive as text, so compare them as strings, not as ints.
         */
        public String status;///0=>待签字 1=>待缴纳  2=>待结算 3=> 待认领 4 出纳审核 5-完成
        public String receiptId;
        public String receiptNo;
        public int formType;// 1:借款单 2:出差申请单, 3:报销申请单,4:合同付款申请单,5:关联合同付款申请单 6 车贴报销申请单 7 餐饮报销申请单 8 汽车预借 9 汽车实报 10 其他报销申请单(任意金额) 11 社会保险对公 12 社会保险报销
        public String aimPersonName;
        public String loanerUse;//1 j借款 2报销

        public String currencyId;//币种ID
        public String currencyCode;//币种Code
        public String exchangeRate;//汇率

        public String receiptDate;//到款时间
        public String hasReceipt;//是否有票据
        public String contractNo; //合同编号
        public String contractName;//合同名称
        public String agent;//甲方
        public String paymentWay;//付款方式
    }


}
