/*
 * Data holder that wraps a list of RentCarBean records.
 */
package com.weltanor.makeplay.rentcar.bean;

import java.util.List;

public class RentCarDetailBean {
    public List<RentCarBean> carBeans;
}
