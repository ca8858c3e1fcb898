/*
 * Adds a fixed pixel gap to the right of every RecyclerView item.
 */
package com.weltanor.makeplay.storyboard.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves space pixels after each item of a horizontal RecyclerView.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right side is set, so left, top and bottom stay 0 and the last item gets the
        // gap too.
        outRect.right = space;
    }
}
