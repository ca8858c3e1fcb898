/*
 * Response with a success flag and a plain list of name strings for picking a payee or borrower.
 */
package com.weltanor.makeplay.approval;

import java.util.List;

/**
 * 收款人（或借款人）名称列表
 */
public class ObtainAimPeopleBean {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> aimPeople;

        public List<String> getAimPeople() {
            return aimPeople;
        }
    }
}
