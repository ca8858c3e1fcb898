/*
 * A ListView that measures itself to the full height of all its rows, so it can sit inside a
 * scrolling parent without scrolling itself. setFocus switches off focus in both touch and
 * non-touch modes.
 */
package com.weltanor.makeplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView / ListView 里的 ListView：高度按全部内容展开，不自己滚动。
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 是否可以获得焦点：不能时外面的 ScrollView 不会因为列表刷新而滚到列表处
     */
    public void setFocus(boolean focus) {
        // Both flags are set together, because touch-mode focus alone would still let the list
        // take focus.
        setFocusable(focus);
        setFocusableInTouchMode(focus);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a MeasureSpec can hold, as AT_MOST, so ListView measures every row and
        // reports their total height instead of only what fits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
