/*
 * A CheckBox that draws itself as a pill-shaped switch. The default box and background are
 * removed, and onDraw paints a rounded track plus a white knob at one end, based on isChecked.
 * Clicks toggle the checked state through CheckBox's own handling, which redraws the switch.
 */
package com.weltanor.makeplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.weltanor.makeplay.R;

/**
 * 开关按钮：打开时底色为主色、圆钮在右，关闭时底色为灰色、圆钮在左。点击切换选中状态。
 */
public class UISwitchButton extends CheckBox {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public UISwitchButton(Context context) {
        this(context, null);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the default check mark and background, only what onDraw paints is visible.
        setButtonDrawable(null);
        setBackgroundDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The preferred size is 50 by 30 dp, used unless the parent fixes or caps it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height makes the track's ends full semicircles.
        float r = h / 2;
        paint.setColor(getResources().getColor(isChecked() ? R.color.zong_di_zi : R.color.app_gray_s));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(getResources().getColor(R.color.white));
        // The knob's centre is one radius in from the chosen end. For example, on a 150 by 90 px
        // view, r is 45, the knob sits at x=105 when checked and at x=45 when not, with radius 45
        // - 9 = 36.
        float cx = isChecked() ? w - r : r;
        canvas.drawCircle(cx, r, r - h / 10, paint);
    }
}
