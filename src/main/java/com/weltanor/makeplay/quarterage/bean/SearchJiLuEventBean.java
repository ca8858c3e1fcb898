/*
 * Two-field string holder with no methods or checks.
 */
package com.weltanor.makeplay.quarterage.bean;

public class SearchJiLuEventBean {

    public String state;
    public String select;    //查询条件
}
