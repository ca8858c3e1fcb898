/*
 * Serializable home-screen summary: shooting progress figures, crew name, one permission entry per
 * feature, and flags and counts for new items.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;

public class HomePageBean implements Serializable {

    /**
     * Doubles start at 0; a ratio such as shootedViews / allViews then gives NaN, not an
     * exception, when both stay 0.
     */
    public double allViews = 0;
    public double shootedViews = 0;
    public double dailyShootPages = 0;
    public double shootedDays = 0;
    /**
     * totalPageCount and allShootDays are strings, unlike the double progress figures, so they
     * need parsing before they are combined with them.
     */
    public String totalPageCount;
    public String allShootDays;//计划拍摄天数
    public double shootedPageCount;
    public String crewName;

    /**
     * Null until assigned; its AuthorityBean fields are also null by default, so check each before
     * use.
     */
    public MobileAuthorityBean mobileAuthority;
    public int newMemberNum;
    public boolean isFinance;
    public boolean hasNewNotice;
    public boolean hasNewScenario;
    public boolean hasNewMemberAuthority;//成员权限
    public boolean hasNewApproval;//新审批
    public int waitReceiptNum;//寄片待签收
    public boolean ifFinanceEncry;//财务是否加密设置

    /**
     * Static nested, so it can be created without a HomePageBean; it holds one AuthorityBean field
     * per feature.
     */
    public static class MobileAuthorityBean implements Serializable {
        public AuthorityBean crewUserEvaluateAuth;
        public AuthorityBean scenarioAuth;
        public AuthorityBean makeupAuth;
        public AuthorityBean shootProgressAuth;
        public AuthorityBean caterAuth;
        public AuthorityBean crewContactAuth;
        public AuthorityBean storybord;
        public AuthorityBean sceneAuth;
        public AuthorityBean crewSettingAuth;
        public AuthorityBean carAuth;
        public AuthorityBean noticeAuth;
        public AuthorityBean planAuth;
        public AuthorityBean financeAuth;
        public AuthorityBean dispatchingAuth;
        public AuthorityBean sceneViewAuth;
        public AuthorityBean clothing;
        public AuthorityBean crewPictureAuth;
        public AuthorityBean livePhotos;
        public AuthorityBean lateStage;
        public AuthorityBean approvalAuth;
        public AuthorityBean inhotelCostAuth;
        public AuthorityBean dispatchBillAuth;
    }
}
