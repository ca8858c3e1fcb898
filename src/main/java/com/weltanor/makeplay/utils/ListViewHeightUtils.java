/*
 * Delegates to AndroidUtils.setListViewHeightBasedOnChildren, so the same adapter-first rule and
 * divider maths apply.
 */
package com.weltanor.makeplay.utils;

import android.widget.ListView;

/**
 * 按全部子项的高度设置 ListView 的高度，使其完整展开（同 AndroidUtils）。
 */
public class ListViewHeightUtils {

    public static void setListViewHeightBaseOnChildren(ListView listView) {
        AndroidUtils.setListViewHeightBasedOnChildren(listView);
    }
}
