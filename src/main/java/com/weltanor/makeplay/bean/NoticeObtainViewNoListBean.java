/*
 * Flat serializable view entry with the same flags and ids as the nested view entry in
 * NoticeObtainSeriesViewNosBean, except that viewContent is also declared as Object here.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;

public class NoticeObtainViewNoListBean implements Serializable {
    public boolean isManualSave;
    public boolean hasFocusRole;
    public boolean hasNoGetRole;
    public Object viewContent;
    public Object atmosphereName;
    public Object site;
    public String viewNo;
    public String viewId;

}
