/*
 * Guesses whether the soft keyboard is up by comparing the window's visible frame with the decor
 * view height.
 */
package com.weltanor.makeplay.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 软键盘
 */
public class SoftKeyboardUtils {

    /**
     * 软键盘是否弹出：窗口可见区域比屏幕矮了三分之一以上就算弹出
     */
    public static boolean isSoftShowing(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int screenHeight = decorView.getHeight();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // E.g. a height of 1920 and a visible bottom of 1100 gives 820 > 640, so the result is
        // true.
        return screenHeight - rect.bottom > screenHeight / 3;
    }
}
