/*
 * Builds a MyShareDialog for a link, passing its own arguments on in the order title,
 * introduction, url.
 */
package com.weltanor.makeplay.view;

import android.app.Activity;

/**
 * 分享资讯链接：标题、链接和简介，分享面板与 MyShareDialog 相同
 */
public class MyCodeShareURLDialog extends MyShareDialog {

    public MyCodeShareURLDialog(Activity context, String title, String url, String introduction) {
        super(context, title, introduction, url);
    }
}
