/*
 * List of roles, each with an id, a name and a description, on top of BaseBean's fields.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class DutyBean extends BaseBean{

    public List<ChildModel> roleList;

    public class ChildModel{
        public String roleId;
        public String roleName;
        public String roleDesc;
    }
}
