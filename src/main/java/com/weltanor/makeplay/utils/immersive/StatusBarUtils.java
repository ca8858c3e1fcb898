/*
 * Colors the status bar with the app color zong_di_zi on Android 5.0 and later, and does nothing
 * on older versions.
 */
package com.weltanor.makeplay.utils.immersive;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.weltanor.makeplay.R;

/**
 * 沉浸式状态栏：状态栏用应用的主色。
 */
public class StatusBarUtils {

    public static void setStatusBar(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The window only paints a status bar color when it draws the system bar backgrounds
        // itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(R.color.zong_di_zi));
    }
}
