/*
 * Holds one crew role's ids, full and short name, and a type kept as a String.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;

//角色集合
public class RoleInfoBean implements Serializable{

    public String crewId;
    public String viewRoleId;
    public String shortName;
    public String viewRoleName;
    public String viewRoleType;
}
