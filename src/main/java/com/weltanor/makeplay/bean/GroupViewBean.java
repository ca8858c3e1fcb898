/*
 * Pairs a group name with a layout.
 */
package com.weltanor.makeplay.bean;

import android.widget.LinearLayout;

public class GroupViewBean {
    public String groupViewName;
    /**
     * Holds the live view instance, so keeping this bean also keeps that layout and its Context
     * reachable.
     */
    public LinearLayout linearLayout;//子view布局

    public GroupViewBean(String groupViewName, LinearLayout linearLayout) {
        this.groupViewName = groupViewName;
        this.linearLayout = linearLayout;
    }
}
