/*
 * List of users, each with name, department, role id and role names, phone and the carId linked to
 * that user.
 */
package com.weltanor.makeplay.sendCar.bean;

import java.util.List;

public class RelateUserBean {


    public List<CarDispatchBean> carDispatch;

    public class CarDispatchBean {
        public String userId;
        public String userName;
        public String departments;
        public String roleId;
        public String roleName;
        public String proleName;
        public String phone;
        public String carId;
    }
}
