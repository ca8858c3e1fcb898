/*
 * A HorizontalScrollView that copies each change of its own scroll position onto a second
 * HorizontalScrollView given through setScrollView. Only this view's own scrolling moves the other
 * one, unless the other is set up to point back.
 */
package com.weltanor.makeplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动时带动另一个 HorizontalScrollView 一起滚动（标题与内容同步）。
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    private HorizontalScrollView mScrollView;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollView(HorizontalScrollView scrollView) {
        mScrollView = scrollView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The position check ends the loop when two such views point at each other: the copied
        // scroll fires the other view's onScrollChanged, which finds this view already at l and
        // stops.
        if (mScrollView != null && mScrollView.getScrollX() != l) {
            // Copies t as well as l, so the two views also share the vertical scroll value.
            mScrollView.scrollTo(l, t);
        }
    }
}
