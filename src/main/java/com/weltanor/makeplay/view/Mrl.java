/*
 * A RelativeLayout that watches whole touch gestures and tells a listener about presses and
 * horizontal swipes, while still passing every event on to its children. The press point is saved
 * on ACTION_DOWN and compared with the release point on ACTION_UP to pick the next or previous
 * page. Nothing is tracked while no listener is set.
 */
package com.weltanor.makeplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 剧本翻页: 向左滑下一场, 向右滑上一场
 */
public class Mrl extends RelativeLayout {
    private OnButtonClickListener listener;
    /**
     * Press position saved on ACTION_DOWN; the following ACTION_UP measures the swipe against it.
     */
    private float downX, downY;

    public Mrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listener != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                // Fires on every press, before it is known whether the gesture becomes a swipe.
                listener.onTouch();
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                float dx = ev.getX() - downX;
                // 横向滑动超过 100px 且大于纵向距离才算翻页
                if (Math.abs(dx) > 100 && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    // A negative dx means the finger moved left. For example, down at x=400 and up
                    // at x=250 with a vertical change of 40 gives dx=-150, which passes both tests
                    // and calls onNext.
                    if (dx < 0) {
                        listener.onNext();
                    } else {
                        listener.onPrevious();
                    }
                }
            }
        }
        // The event always goes on to the normal dispatch, so buttons and scrolling inside the
        // layout keep working during a swipe.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnButtonClickListener {
        void onNext();

        void onPrevious();

        void onTouch();
    }
}
