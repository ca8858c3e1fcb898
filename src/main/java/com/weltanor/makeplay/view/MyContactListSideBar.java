/*
 * A vertical index bar that draws A to Z and 其他 in equal rows and turns a touch's y position into
 * a row index. The listener is told only when that index changes. choose only serves to skip
 * repeat callbacks, because drawing never depends on it, so a touch does not redraw the bar.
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
 * 联系人列表右侧的字母索引条：A-Z 和 "其他"，按下或滑过一个字母时通知监听者
 */
public class MyContactListSideBar extends View {
    /**
     * 27 entries, drawn from top to bottom in this order; 其他 is last.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "其他"};
    private OnTouchingLetterChangedListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int choose = -1;

    public MyContactListSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#434343"));
        paint.setTextAlign(Paint.Align.CENTER);
        // 11 dp in pixels, so the letters keep the same physical size on any screen density.
        paint.setTextSize(getResources().getDisplayMetrics().density * 11);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A float row height, so the rows fill the whole height with no leftover.
        float h = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Centres each letter in its row: the baseline is the row's middle plus a third of the
            // text size. For example, with 20 px rows, "A" has its baseline at 10 + textSize/3.
            canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + h / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Row from the share of the height. For example, y=270 on a 540 px view gives 13, which is
        // "N".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling clears the last index, so pressing the same letter again
            // reports it again.
            choose = -1;
        } else if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        // True keeps the move and up events coming; no invalidate is needed because onDraw ignores
        // choose.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
