package com.weltanor.makeplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: 上下拖动选择, 中间一行为选中项
 */
public class PickerViewRoles extends View {
    private List<String> texts = new ArrayList<>();
    private int selectedIndex;
    private float offset, lastY;
    private int checkedColor = Color.BLACK, notCheckedColor = Color.GRAY;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PickerViewRoles(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(40);
    }

    public void setTextString(List<String> texts) {
        this.texts = texts;
        invalidate();
    }

    public void setTextSezi(int size) {
        paint.setTextSize(size);
        requestLayout();
    }

    public void setCheckedColor(int color) {
        checkedColor = color;
        invalidate();
    }

    public void setNotCheckedColor(int color) {
        notCheckedColor = color;
        invalidate();
    }

    public void setDefaultIndex(int index) {
        selectedIndex = index;
        invalidate();
    }

    public int getSelectedTextIndex() {
        return selectedIndex;
    }

    private float itemHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 显示5行
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * 5), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < texts.size(); i++) {
            paint.setColor(i == selectedIndex ? checkedColor : notCheckedColor);
            canvas.drawText(texts.get(i), getWidth() / 2f, centerY + (i - selectedIndex) * itemHeight() + offset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // 拖过半行即切换选中项
                while (offset > itemHeight() / 2 && selectedIndex > 0) {
                    selectedIndex--;
                    offset -= itemHeight();
                }
                while (offset < -itemHeight() / 2 && selectedIndex < texts.size() - 1) {
                    selectedIndex++;
                    offset += itemHeight();
                }
                invalidate();
                break;
            default:
                offset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
