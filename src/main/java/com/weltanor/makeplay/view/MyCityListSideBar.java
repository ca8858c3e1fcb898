/*
 * A vertical index bar that splits its height into equal rows, one for each entry in letters, and
 * draws each entry centred in its row. Touches are turned into a row index from the y position.
 * The listener is told only when the touched row changes, and the touched row is drawn in a
 * highlight colour until the finger lifts.
 */
package com.weltanor.makeplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条：从上到下画出 "热点" 和 A-Z，手指按下或滑过某个字母时通知监听。
 */
public class MyCityListSideBar extends View {

    /**
     * 27 entries; their order is both the drawing order from the top and the index that
     * onTouchEvent computes.
     */
    private static final String[] letters = {"热点", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener listener;
    private Paint paint = new Paint();
    /**
     * Index of the highlighted row, or -1 when none is touched.
     */
    private int choose = -1;

    public MyCityListSideBar(Context context) {
        this(context, null);
    }

    public MyCityListSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setTextSize(24);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division, so any leftover pixels stay empty at the bottom. For example, a 540 px
        // view gives 27 rows of 20 px.
        int singleHeight = getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#8B5A2B") : Color.parseColor("#666666"));
            float x = (getWidth() - paint.measureText(letters[i])) / 2;
            // The baseline sits at the bottom of each row: at 20 px per row, entry 0 draws at y=20
            // and entry 26 at y=540.
            canvas.drawText(letters[i], x, singleHeight * (i + 1), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps y to a row by its share of the height. For example, y=100 on a 540 px view gives
        // 100/540*27 = 5, which is "E", because index 0 is 热点.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling only clears the highlight; no callback is made.
            choose = -1;
        } else if (index != choose && index >= 0 && index < letters.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
        }
        invalidate();
        // Returning true keeps the following move and up events coming to this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String str);
    }
}
