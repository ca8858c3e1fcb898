/*
 * Holds one crew member's profile as flat public fields: contact and role data, stay dates,
 * lodging, bank and identity details. Most are Strings, including ids and dates, while sex, mold,
 * showPic, status and identityCardType are int codes and ifOpen is a boolean.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;

/**
 * 组人员信息实体类
 */

public class RoleUserListABean implements Serializable {
    public String fletter;
    public String userId;
    public String contactId;
    public String contactName;
    public String realName;
    /**
     * Note the different casing of checkInDate and checkoutDate when matching keys or referring to
     * them by name.
     */
    public String checkInDate;
    public String checkoutDate;
    public String checkId;
    public String remark;
    public int sex;
    public int mold;
    public int showPic;
    public String phone;
    public String departmentIds;
    public String extension;
    public String groupName;
    public String sysRoleIds;
    public String sysRoleNames;
    public String roleDuty;
    public String pRoleIds;
    public String pRoleOrderNos;
    public String roleOrderNos;
    public String workName;
    public String duty;
    public String enterDate;
    public String leaveDate;
    public boolean ifOpen;
    public String picDefaultPath;
    public String picPath;
    public int status;
    public int identityCardType;
    public String identityCardNumber;
    public String bankName;
    public String bankAccountName;
    public String bankAccountNumber;
    public String roomNumber;
    public String hotel;
    public String mealType;
    public String Tag;
    public String sequence;
}
