/*
 * Dispatch status data: a list of entries holding a did, plus one entry holding a did and phonelo.
 */
package com.weltanor.makeplay.sendCar.bean;

import java.util.List;

public class DispatchStatusBean {

    public List<StatusOneBean> statusOne;

    public class StatusOneBean {
        public String did;
    }

    public StatusTwoBean statusTwo;

    public class StatusTwoBean {
        public String did;
        public String phonelo;
    }
}
