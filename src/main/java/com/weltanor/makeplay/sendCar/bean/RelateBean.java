/*
 * Result list pairing a userId and carId with driver, department, car model, car number, phone and
 * status text.
 */
package com.weltanor.makeplay.sendCar.bean;

import java.util.List;

public class RelateBean {


    public List<ResultBean> result;

    public class ResultBean {
        public String userId;
        public String carId;
        public String driver;
        public String departments;
        public String carModel;
        public String carNumber;
        public String phone;
        public String status;
    }

}
