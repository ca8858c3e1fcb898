// Stand-in for status-bar-compat's com.githang.statusbar.StatusBarCompat (not served by the
// registry): colours the status bar through the window.
package com.githang.statusbar;

import android.app.Activity;
import android.view.WindowManager;

public final class StatusBarCompat {

    private StatusBarCompat() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
