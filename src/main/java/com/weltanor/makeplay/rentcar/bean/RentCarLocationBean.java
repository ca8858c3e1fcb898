/*
 * Holds a single list of region names; it stays null until assigned.
 */
package com.weltanor.makeplay.rentcar.bean;

import java.util.List;

/**
 * 租车地点(所在地)码表
 */
public class RentCarLocationBean {
    private List<String> regionList;

    public List<String> getRegionList() {
        return regionList;
    }
}
