/*
 * Acts as a ViewPager whose page swiping can be turned off with setCanScroll. While it is
 * disabled, scrollTo calls are dropped, the pager asks its parents not to intercept touches, and
 * canScroll reports the content as scrollable, so the pager never starts a drag.
 */
package com.weltanor.makeplay.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyViewpagerH extends ViewPager {

    /**
     * Scrolling is enabled by default.
     */
    private boolean isCanScroll = true;

    public MyViewpagerH(Context context) {
        super(context);
    }

    public MyViewpagerH(Context context, AttributeSet set) {
        super(context, set);
    }

    // 设置其是否能滑动换页
    // false 不能滑动，true 可以滑动
    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        // While disabled, every scrollTo request is ignored, whatever its source.
        if (isCanScroll) {
            super.scrollTo(x, y);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isCanScroll) {
            // Stops parent views from taking over the gesture while paging is off.
            this.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // While disabled, report the child as scrollable so the pager never takes the drag.
        return !isCanScroll || super.canScroll(v, checkV, dx, x, y);
    }
}
