/*
 * Wraps a view supplied by the caller in a dialog and sizes, places and animates its window by
 * showDirection: "top", "bottom", "left" or "right". The constructors only store the view and look
 * up its panel R.id.ll_transView. All layout work happens in onCreate, where the left and right
 * cases measure that panel to get the window width. Any other direction string gets the content
 * view with the window's default attributes.
 */
package com.weltanor.makeplay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.weltanor.makeplay.R;

public class MyShowDialog extends Dialog {

    private Context context;

    //弹出框类型
    private String showDirection;

    //弹出框布局
    private View showView;

    /**
     * Only read in the left and right cases, so showView must contain R.id.ll_transView as a
     * LinearLayout when either direction is used.
     */
    private LinearLayout animationView;

    /**
     * Set only by the left and right cases; it becomes both the window width and the size of its
     * horizontal offset.
     */
    private int showViewWidth;
    private int showViewHeight;

    /**
     * Uses hintDialogStyle; the other constructor takes the theme from the caller.
     */
    public MyShowDialog(Context context, View showView, String showDirection) {
        super(context, R.style.hintDialogStyle);
        this.context = context;
        this.showView = showView;
        this.animationView = (LinearLayout) showView.findViewById(R.id.ll_transView);
        this.showDirection = showDirection;
    }


    public MyShowDialog(Context context, View showView, String showDirection, int theme) {
        super(context, theme);
        this.context = context;
        this.showView = showView;
        this.animationView = (LinearLayout) showView.findViewById(R.id.ll_transView);
        this.showDirection = showDirection;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs for every direction, so an unrecognised direction still shows its content with the
        // default window attributes.
        setContentView(showView);

        if ("top".equals(showDirection)) {
            setContentView(showView);

            Window window = getWindow();
            window.setWindowAnimations(R.style.top_animstyle);  //添加动画
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            // A fixed negative y offset paired with top_animstyle for the top placement.
            wl.y = -1000;
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            onWindowAttributesChanged(wl);
            setCanceledOnTouchOutside(true); // 设置窗口外可点击

        } else if ("bottom".equals(showDirection)) {
            Window window = getWindow();
            window.setWindowAnimations(R.style.botttom_animstyle);  //添加动画
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            // The y offset is the full display height, used with the bottom animation style.
            wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            onWindowAttributesChanged(wl);
            setCanceledOnTouchOutside(true); // 设置窗口外可点击
        } else if ("left".equals(showDirection)) {

            // UNSPECIFIED specs give the panel's wrap width before it is attached to any window.
            int animationViewWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int animationViewHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            animationView.measure(animationViewWidth, animationViewHeight);
            showViewWidth = animationView.getMeasuredWidth();
            showViewHeight = animationView.getMeasuredHeight();

            Window window = getWindow();
            window.setWindowAnimations(R.style.left_animstyle);  //添加动画
            WindowManager.LayoutParams wl = window.getAttributes();
            // The window is exactly as wide as the panel and its x offset is the negative of that
            // width; a 300 px panel gives x -300 and width 300.
            wl.x = -showViewWidth;
            wl.y = 0;
            wl.width = showViewWidth;
            // Full height, so the side panel spans the screen vertically.
            wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
            onWindowAttributesChanged(wl);
            setCanceledOnTouchOutside(true); // 设置窗口外可点击
        } else if ("right".equals(showDirection)) {

            int animationViewWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int animationViewHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            animationView.measure(animationViewWidth, animationViewHeight);
            showViewWidth = animationView.getMeasuredWidth();
            showViewHeight = animationView.getMeasuredHeight();

            Window window = getWindow();
            window.setWindowAnimations(R.style.right_animstyle);  //添加动画
            WindowManager.LayoutParams wl = window.getAttributes();
            // Mirror of the left case: a positive x offset of one panel width, with the right
            // animation style.
            wl.x = showViewWidth;
            wl.y = 0;
            wl.width = showViewWidth;
            wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
            onWindowAttributesChanged(wl);
            setCanceledOnTouchOutside(true); // 设置窗口外可点击

        }


    }

}
