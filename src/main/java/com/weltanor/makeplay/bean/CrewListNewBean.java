/*
 * Pairs a group name with its list of authority entries; unlike most sibling beans it is not
 * Serializable.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class CrewListNewBean {

    public String groupName;
    public List<AuthorityBean> authorityBeans;
}
