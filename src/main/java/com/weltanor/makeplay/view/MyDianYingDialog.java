/*
 * A MyShowDialog subclass that passes its context, anchor view and direction straight through,
 * adding nothing of its own.
 */
package com.weltanor.makeplay.view;

import android.content.Context;
import android.view.View;

/**
 * 电影(只有场, 没有集)的场次弹出框, 与 MyShowDialog 同样从一侧滑出
 */
public class MyDianYingDialog extends MyShowDialog {

    public MyDianYingDialog(Context context, View showView, String showDirection) {
        super(context, showView, showDirection);
    }
}
