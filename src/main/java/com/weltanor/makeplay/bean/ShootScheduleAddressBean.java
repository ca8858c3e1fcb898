/*
 * Lists shooting statistics for each location, in the shape of the sample: total and shot scene
 * counts as ints, and total and shot page numbers as text.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class ShootScheduleAddressBean  {
    /**
     * shootLocationStatisticList : [{"shootLocation":"L6接口地址1","shootLocationId":"99B7DF9892212468762933319","totalViewCount":114,"shootedViewCount":0,"totalPageNum":"243.30","shootedPageNum":"0.00"},{"shootLocation":"L6接口地址2","shootLocationId":"99B9990327451361964423905","totalViewCount":114,"shootedViewCount":0,"totalPageNum":"243.30","shootedPageNum":"0.00"}]
     */


    public List<ShootLocationStatisticListBean> shootLocationStatisticList;

    /**
     * Inner class, so each entry needs an enclosing ShootScheduleAddressBean instance.
     */
    public class ShootLocationStatisticListBean {
        /**
         * shootLocation : L6接口地址1
         * shootLocationId : 99B7DF9892212468762933319
         * totalViewCount : 114
         * shootedViewCount : 0
         * totalPageNum : 243.30
         * shootedPageNum : 0.00
         */

        public String shootLocation;
        public String shootLocationId;
        public int totalViewCount;
        public int  shootedViewCount;
        /**
         * Page numbers stay Strings such as "243.30", so any arithmetic on them needs parsing
         * first; the view counts can be used as they are.
         */
        public String totalPageNum;
        public String shootedPageNum;
    }
}
