package com.weltanor.makeplay.bean;

/**
 * 发起申请人员
 */

public class InitiateApplyPerBean {
        /**
         * id : 424
         * userId : 402
         * crewId : 11ab668537da110b8844d7f223dc97c7
         * applyStatus : -1
         * tempEmail : null
         * contactId : null
         * contactName : null
         * status : 1
         * userFrom : 3
         * currentRole : 1
         * sex : 1
         * messageSwitch : 1
         * emailSwitch : 1
         * phoneSwitch : 1
         * idCardNo :
         * ext : 1
         * expand1 : null
         * expand2 : null
         * expand3 : null
         * createUser : 402
         * createTime : 1499842936000
         * updateUser : 402
         * updateTime : 1500542954000
         * picPath : /attachments/upload/crew_user_pic/152154f2ff59a098f3a537.jpg
         */
        public int id;
    }
