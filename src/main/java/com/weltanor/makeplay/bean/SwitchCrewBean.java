/*
 * Holds a crew type, a nested object carrying the default crewId, and a fouceRoleList of
 * ConcernRoleBean.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class SwitchCrewBean implements Serializable {

    public String crewType;
    public DefaultCrewInfoBean defaultCrewInfo;
    public List<ConcernRoleBean> fouceRoleList;

    /**
     * A Serializable inner class, so serializing it also writes its enclosing SwitchCrewBean.
     */
    public class DefaultCrewInfoBean implements Serializable {

        public String crewId;

    }
}
