/*
 * A scrolling wheel picker drawn by hand. Each entry of texts gets a row twice the text size tall,
 * placed relative to the selected row at the vertical centre. Dragging builds up offset, and
 * whenever it passes half a row, selectedIndex moves by one and offset is pulled back by a row.
 * Releasing resets offset to zero, so the selected row snaps to the centre.
 */
package com.weltanor.makeplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选择一项，中间一行是选中项（选中色），上下各两行是未选中色。
 */
public class PickerViewRoles extends View {

    /**
     * How many rows tall the view asks to be when its height is not fixed.
     */
    private static final int SHOW_COUNT = 5;

    /**
     * setTextString stores the caller's list itself, not a copy.
     */
    private List<String> texts = new ArrayList<String>();
    private int selectedIndex = 0;
    private float textSize = 40;
    private int checkedColor = 0xff222222;
    private int notCheckedColor = 0xff888888;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float lastY;
    /** 拖动中的偏移（像素），松手后归到最近的一项 */
    private float offset;

    public PickerViewRoles(Context context) {
        super(context);
    }

    public PickerViewRoles(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextString(List<String> list) {
        texts = list == null ? new ArrayList<String>() : list;
        // A new list always starts at its first entry; requestLayout is needed because the list
        // can change the measured size.
        selectedIndex = 0;
        requestLayout();
        invalidate();
    }

    /** 文字大小（像素） */
    public void setTextSezi(int size) {
        textSize = size;
        requestLayout();
        invalidate();
    }

    public void setCheckedColor(int color) {
        checkedColor = color;
        invalidate();
    }

    public void setNotCheckedColor(int color) {
        notCheckedColor = color;
        invalidate();
    }

    /**
     * Indexes outside the list are ignored, so call this after setTextString.
     */
    public void setDefaultIndex(int index) {
        if (index >= 0 && index < texts.size()) {
            selectedIndex = index;
            offset = 0;
            invalidate();
        }
    }

    public int getSelectedTextIndex() {
        return selectedIndex;
    }

    /**
     * For example, a textSize of 40 gives 80 px rows and, with SHOW_COUNT 5, a preferred height of
     * 400 px.
     */
    private float itemHeight() {
        return textSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses the preferred height unless the parent fixes the height or caps it
        // lower.
        int height = resolveSize((int) (itemHeight() * SHOW_COUNT), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float h = itemHeight();
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < texts.size(); i++) {
            // Rows are laid out around the centre. For example, on a 400 px view with 80 px rows,
            // selectedIndex 3 and offset 0, row 5 sits at y = 200 + 2*80 = 360.
            float y = centerY + (i - selectedIndex) * h + offset;
            // Skips rows lying more than a full row outside the view, so long lists draw only the
            // few rows near the window.
            if (y < -h || y > getHeight() + h) {
                continue;
            }
            boolean checked = i == selectedIndex;
            paint.setColor(checked ? checkedColor : notCheckedColor);
            // Unselected rows use 80% of the text size; the size is set before the font metrics
            // are read, so each row is centred for its own size.
            paint.setTextSize(checked ? textSize : textSize * 0.8f);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Moves the baseline so the text's middle, between ascent and descent, lands on y.
            canvas.drawText(texts.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // offset follows the finger: positive when dragging down, which brings earlier
                // rows towards the centre.
                offset += event.getY() - lastY;
                lastY = event.getY();
                float h = itemHeight();
                // 拖过半行就换到相邻的一项
                while (offset > h / 2 && selectedIndex > 0) {
                    // With 80 px rows, an offset of 50 passes 40, so the selection moves one row
                    // up and offset becomes -30, keeping the text under the finger. At the first
                    // or last entry the loops stop, and offset may grow beyond half a row until
                    // release.
                    selectedIndex--;
                    offset -= h;
                }
                while (offset < -h / 2 && selectedIndex < texts.size() - 1) {
                    selectedIndex++;
                    offset += h;
                }
                invalidate();
                break;
            // Release, cancel and any other action drop the drag offset but keep the row last
            // reached as the selection.
            default:
                offset = 0;
                invalidate();
                break;
        }
        // True so the move and up events of the same gesture keep arriving.
        return true;
    }
}
