/*
 * Three string lists giving catering addresses, times and types.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class DinningDetailBean {

    public List<String> caterAddrList;
    public List<String> caterTimeList;
    public List<String> caterTypeList;
}
