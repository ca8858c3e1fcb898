/*
 * A two-state switch drawn entirely in onDraw. It paints a rounded track filled with the on or off
 * color and outlined in the stroke color, with a knob on the left when off and on the right when
 * on. Each touch release flips the state and notifies the listener. setChecked changes the state
 * and redraws without notifying.
 */
package com.weltanor.makeplay.approval;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关：点击切换开/关，圆点在关时靠左、开时靠右
 */
public class SlideButton extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rectF = new RectF();
    private boolean isChecked;
    private int unCheckedColor = Color.parseColor("#e6e6e6");
    private int checkedColor = Color.parseColor("#5bd45e");
    private int strokeColor = Color.parseColor("#e6e6e6");
    private int unCheckedCircleColor = Color.WHITE;
    private int checkedCircleColor = Color.WHITE;
    private SlideButtonOnCheckedListener listener;

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 大圆点样式的颜色：关/开时的底色、边框色、关/开时的圆点色
     */
    public void setBigCircleModel(int unCheckedColor, int checkedColor, int strokeColor, int unCheckedCircleColor, int checkedCircleColor) {
        this.unCheckedColor = unCheckedColor;
        this.checkedColor = checkedColor;
        this.strokeColor = strokeColor;
        this.unCheckedCircleColor = unCheckedCircleColor;
        this.checkedCircleColor = checkedCircleColor;
        invalidate();
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        invalidate();
    }

    public void setOnCheckedListener(SlideButtonOnCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float r = h / 2;
        // The 1-pixel inset keeps the stroke inside the view bounds, and a corner radius of h/2
        // gives the track round ends.
        rectF.set(1, 1, getWidth() - 1, h - 1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked ? checkedColor : unCheckedColor);
        // The fill is drawn first so that the outline on the same rectangle stays visible on top
        // of it.
        canvas.drawRoundRect(rectF, r, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        canvas.drawRoundRect(rectF, r, r, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked ? checkedCircleColor : unCheckedCircleColor);
        // The knob radius is r minus 3 so that it sits inside the track. For example, in a 100x40
        // view r is 20, the knob radius is 17, and its center is at x 20 when off or x 80 when on.
        canvas.drawCircle(isChecked ? getWidth() - r : r, r, r - 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled button ignores touches and lets them pass on.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setChecked(!isChecked);
            if (listener != null) {
                listener.onCheckedChangeListener(isChecked);
            }
        }
        // Returning true for the down event is what keeps the later up event coming to this view.
        return true;
    }

    public interface SlideButtonOnCheckedListener {
        void onCheckedChangeListener(boolean isChecked);
    }
}
