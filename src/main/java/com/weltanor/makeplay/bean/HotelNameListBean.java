/*
 * Holds one list of hotel name strings.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class HotelNameListBean {

    public List<String> hotelNameList;
}
