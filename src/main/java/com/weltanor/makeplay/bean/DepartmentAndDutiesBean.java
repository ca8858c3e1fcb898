/*
 * Serializable role plus its child roles; children repeat the role fields and add branchRoleId.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class DepartmentAndDutiesBean implements Serializable {

    public boolean canBeEvaluate;
    public String crewId;
    public String parentId;
    public String roleDesc;
    public String roleId;
    public String roleName;

    public List<ChildBean> child;

    /**
     * Non-static inner class, so each instance keeps a hidden reference to an enclosing
     * DepartmentAndDutiesBean and cannot be created without one; serializing a child also
     * serializes that outer object.
     */
    public class ChildBean implements Serializable {
        public String branchRoleId;
        public String crewId;
        public String parentId;
        public String roleDesc;
        public String roleId;
        public String roleName;
        public boolean canBeEvaluate;

    }
}
