/*
 * Shows a full-screen popup whose content view holds a panel (R.id.ll_transView) that slides
 * horizontally in from, or out to, the side named by showLocation ("left" or "right"). The inner
 * popwindow class is built in the constructor. It installs the caller's view, measures the panel
 * once to get its natural width, and forwards clicks on the content view to the listener.
 * showWindow attaches the popup below an anchor and then runs the "in" slide. popwindowdismiss
 * either closes at once (0) or runs the "out" slide (1), and the end of that slide dismisses the
 * popup. startAnimationAction is the shared state that myStartAnimation and its animation listener
 * read to pick the direction and what happens at the end.
 */
package com.weltanor.makeplay.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.constant.MyAppConfig;

/**
 * 从屏幕右侧滑出的popwindow
 */

public class MyPopwindowRight {

    /**
     * Created once in the constructor; every public method acts on this single popup instance.
     */
    private popwindow popwindow;

    /**
     * Compared with "left" and "right" in myStartAnimation to choose the sign of the slide offset.
     */
    private String showLocation;

    /**
     * May stay null; the click handler checks for that before calling it.
     */
    private MyPopwindowListener myPopwindowListener;

    //透明view动画
    private AnimationSet set;
    /**
     * Rebuilt on every run of myStartAnimation to match the current side and action.
     */
    private TranslateAnimation animation;

    private RadioGroup rg_group;
    /**
     * The panel inside showView that actually moves; its measured width is the slide distance.
     */
    private LinearLayout animationView;

    private View showView;
    private Activity context;
    /**
     * Natural width of the panel, measured once in the popwindow constructor and used as the
     * translate distance.
     */
    private int showViewWidth;
    private int showViewHeight;
    private int windowWidth;
    private int windowHeight;

    public MyPopwindowRight(Activity context, View showView, String showLocation) {
        this.context = context;
        this.showView = showView;
        this.showLocation = showLocation;
        // The popwindow constructor reads showView and writes animationView and showViewWidth, so
        // context and showView must be assigned before this line.
        popwindow = new popwindow(this.context);
    }

    /**
     * PopupWindow subclass whose constructor does all the setup; it fills the screen because both
     * width and height are MATCH_PARENT.
     */
    private class popwindow extends PopupWindow {

        public popwindow(Activity context) {
            super(context);

            // The caller's whole view becomes the popup content and also the target for blank-area
            // taps.
            setContentView(showView);
            //设置popupwindow窗口为全屏
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            //默认动画控件
            animationView = (LinearLayout) showView.findViewById(R.id.ll_transView);

            //设置popuwindow的背景颜色
            setBackgroundDrawable(new ColorDrawable(0xB0000000));
            //设置popwindow出现和消失动画
            setAnimationStyle(R.style.PopupAnimation);

            // UNSPECIFIED specs let the panel report its wrap size before it is attached; a panel
            // whose content is 400 px wide gives showViewWidth 400.
            int animationViewWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int animationViewHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            animationView.measure(animationViewWidth, animationViewHeight);
            showViewWidth = animationView.getMeasuredWidth();
            showViewHeight = animationView.getMeasuredHeight();

            windowWidth = MyAppConfig.windowWidth;
            windowHeight = MyAppConfig.windowHeight;

            set = new AnimationSet(true);

            // A tap on the content view that no child consumes is reported as a blank-area click;
            // the popup is not dismissed here, so the listener decides what to do.
            showView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myPopwindowListener != null) {
                        myPopwindowListener.onBlankspaceClickListener(v);
                    }
                }
            });
        }
    }

    /**
     * Either "in" or "out"; set by showWindow or popwindowdismiss before myStartAnimation, and
     * read again in the listener when the animation starts and ends.
     */
    private String startAnimationAction;

    /**
     * Builds a 300 ms horizontal translate from showLocation and startAnimationAction and starts
     * it on the panel.
     */
    private void myStartAnimation() {
        // A fresh set on each run, so animations and listeners from an earlier run are not added
        // to this one.
        set = new AnimationSet(true);
        if ("left".equals(showLocation)) {
            if ("in".equals(startAnimationAction)) {
                // Hidden until onAnimationStart shows it, so the panel does not appear at its
                // final place before the slide begins.
                animationView.setVisibility(View.GONE);
                // Slides horizontally from the measured offset back to 0. For example, with
                // showViewWidth at 400 px the panel starts 400 px to the left.
                animation = new TranslateAnimation(-showViewWidth,
                        0, 0, 0);
            } else if ("out".equals(startAnimationAction)) {
                // The out slide ends the panel one full width past the left edge, off screen,
                // before the popup is dismissed.
                animation = new TranslateAnimation(0, -showViewWidth,
                        0, 0);
            }
        } else if ("right".equals(showLocation)) {
            if ("in".equals(startAnimationAction)) {
                animationView.setVisibility(View.GONE);
                // Mirror of the left case with a positive offset: a width of 400 starts the panel
                // 400 px to the right.
                animation = new TranslateAnimation(showViewWidth,
                        0, 0, 0);
            } else if ("out".equals(startAnimationAction)) {
                animation = new TranslateAnimation(0, showViewWidth,
                        0, 0);
            }
        }

        // The duration set on the AnimationSet is applied to the translate it contains.
        set.setDuration(300);
        set.addAnimation(animation);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if ("in".equals(startAnimationAction)) {
                    animationView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the "out" action closes the popup; an "in" animation leaves it open.
                if ("out".equals(startAnimationAction)) {
                    //动画结束后进行dismiss
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            popwindow.dismiss();
                        }
                    }, 10);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Only the panel moves; the dimmed background stays in place, and the window's own show
        // and hide use R.style.PopupAnimation.
        animationView.startAnimation(set);
    }

    /**
     * Shows the popup first and then starts the slide, so the panel is attached when the animation
     * runs.
     */
    public void showWindow(View view) {
        // Cancels any slide still running, such as an "out" that has not finished yet.
        animationView.clearAnimation();
        startAnimationAction = "in";

        //获取需要在其上方显示的控件的位置信息
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int ontrolHeight = view.getMeasuredHeight();
        int h = view.getTop();
        int h_b = view.getBottom();
        popwindow.showAsDropDown(view, 0, 0);
        myStartAnimation();

    }

    public boolean isShowing() {
        return popwindow.isShowing();
    }

    /**
     * 0 closes immediately and 1 animates out and closes when the slide ends; any other value does
     * nothing.
     */
    public void popwindowdismiss(int isAnimation) {
        if (isAnimation == 0) {
            if (popwindow != null) {
                popwindow.dismiss();
            }
        } else if (isAnimation == 1) {
            // Must be set before myStartAnimation, because both it and its end callback branch on
            // this value.
            startAnimationAction = "out";
            if (animationView != null) {
                animationView.clearAnimation();
                myStartAnimation();
            }
        }
    }

    public void setMyPopwindowListener(MyPopwindowListener myPopwindowListener) {
        this.myPopwindowListener = myPopwindowListener;
    }

    /**
     * Callback for taps on the popup content outside any consuming child.
     */
    public interface MyPopwindowListener {
        void onBlankspaceClickListener(View v);
    }

}
