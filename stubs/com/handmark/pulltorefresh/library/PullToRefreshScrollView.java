// Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshScrollView
// (not served by the registry), in the form that the app calls: a pull-to-refresh ScrollView that
// also reports its scroll offsets.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public interface OnScrollChanged {
        void onScroll(int x, int y);
    }

    private OnScrollChanged onScrollChanged;

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        this.onScrollChanged = onScrollChanged;
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (onScrollChanged != null) {
                    onScrollChanged.onScroll(l, t);
                }
            }
        };
    }

    @Override
    protected boolean isReadyForPull() {
        return refreshableView.getScrollY() == 0;
    }
}
