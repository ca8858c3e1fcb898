/*
 * Serializable page of contacts giving a total count, a page count, a flat contact list and named
 * contact groups.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class CrewContactBean implements Serializable {

    public int count;

    public List<ContactGroupListBean> contactGroupList;

    public int pageCount;
    public List<ContactListBean> contactList;

    /**
     * Adds no members, so it carries exactly the fields of RoleUserListABean.
     */
    public static class ContactListBean extends RoleUserListABean {
    }


    public static class ContactGroupListBean implements Serializable {
        public String groupName;
        public String groupId;

        public List<RoleUserListABean> roleUserList;

    }
}
