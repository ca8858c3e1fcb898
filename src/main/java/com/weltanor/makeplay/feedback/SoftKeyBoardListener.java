/*
 * On each global layout pass the window's visible height is compared with a stored baseline. A
 * drop or rise of more than 200 px is reported to the registered listener as a show or hide, and
 * that height becomes the new baseline.
 */
package com.weltanor.makeplay.feedback;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's visible height and reports when the soft keyboard opens or closes
 * (a change of more than 200 px).
 */
public class SoftKeyBoardListener {
    private View rootView;
    /**
     * Last accepted visible height; 0 means no layout has been measured yet.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first pass only records the baseline and reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // With no listener set nothing is reported, and the baseline is left as it is.
                if (onSoftKeyBoardChangeListener == null || rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // Example: with a baseline of 1920 and a visible height of 1100 the difference is
                // 820, so keyBoardShow(820) fires and 1100 becomes the baseline; going back to
                // 1920 then fires keyBoardHide(820). Changes of 200 px or less leave the baseline
                // untouched.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
