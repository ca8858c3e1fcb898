/*
 * Shows toasts through one shared Toast: the first call creates it, and later calls change its
 * text and show it again.
 */
package com.weltanor.makeplay.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 吐司提示：复用同一个 Toast，连续提示时只显示最新的一条。
 */
public class MyToastUtil {

    private static Toast toast;

    public static void showToast(Context context, String msg) {
        // A null context or empty message shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast == null) {
            // The application context keeps the static Toast from holding an activity.
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
