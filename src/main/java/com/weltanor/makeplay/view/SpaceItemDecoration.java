/*
 * Gives each RecyclerView item fixed spacing from the constructor's pixel values. For type "v"
 * only the bottom and right offsets are set; any other type sets all four sides.
 */
package com.weltanor.makeplay.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    int left, top, right, bottom, num;
    String type;//类型

    public SpaceItemDecoration(String type, int left, int top, int right, int bottom, int num) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.type = type;
        this.num = num;


    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {


        // Bottom spacing applies in both branches.
        outRect.bottom = bottom;

        // The "v" comparison is null-safe, so a null type takes the four-sided branch.
        if ("v".equals(type)) {
            outRect.right = right;
        } else {
            outRect.left = left;
            outRect.top = top;
            outRect.right = right;
            outRect.bottom = bottom;
        }


    }


}
