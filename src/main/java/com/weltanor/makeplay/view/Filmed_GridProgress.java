/*
 * Custom view that draws a light gray grid and then colored line segments for up to six groups.
 * setWithHeight fixes the measured size and the row and column counts. The calculateX methods only
 * store a list reference in groupLists at index 0 to 5, which onDraw reads on its next pass.
 * Segment coordinates from FilmedABean are drawn as given, in view pixels, and later groups are
 * painted over earlier ones.
 */
package com.weltanor.makeplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.weltanor.makeplay.bean.FilmedABean;

import java.util.List;

/**
 * 拍摄计划的方格图：先画方格，再按组（A、B、C、D、E、单组）各用一种颜色画出 FilmedABean 的线段。
 */
public class Filmed_GridProgress extends View {

    /**
     * Index i here colors groupLists[i]: 0 for A through 4 for E, and 5 for the single group.
     */
    private static final String[] COLORS = {"#1d89e4", "#e6a273", "#5cb85c", "#9b59b6", "#e74c3c", "#f1c40f"};

    private Paint mPaint;
    private Paint[] groupPaints = new Paint[6];
    /**
     * Slots stay null until set, and a null slot is skipped in onDraw.
     */
    private List<FilmedABean>[] groupLists = new List[6];

    private float xInterval;
    private float yInterval;
    private int wWith;
    private int wHeight;
    private int xLineCount;
    private int yLineCount;

    public Filmed_GridProgress(Context context) {
        this(context, null);
    }

    public Filmed_GridProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Filmed_GridProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#CCCCCC"));
        mPaint.setStrokeWidth(1);
        for (int i = 0; i < groupPaints.length; i++) {
            groupPaints[i] = new Paint();
            groupPaints[i].setAntiAlias(true);
            groupPaints[i].setColor(Color.parseColor(COLORS[i]));
            groupPaints[i].setStrokeWidth(12);
        }
    }

    /**
     * 设置宽高
     * @param wWith 宽
     * @param wHeight 高
     * @param xLineCount 横线方格数
     * @param yLineCount 竖线方格数
     */
    public void setWithHeight(int wWith, int wHeight, int xLineCount, int yLineCount) {
        this.wWith = wWith;
        this.wHeight = wHeight;
        this.xLineCount = xLineCount;
        this.yLineCount = yLineCount;
    }

    public void calculateA(List<FilmedABean> list) {
        groupLists[0] = list;
    }

    public void calculateB(List<FilmedABean> list) {
        groupLists[1] = list;
    }

    public void calculateC(List<FilmedABean> list) {
        groupLists[2] = list;
    }

    public void calculateD(List<FilmedABean> list) {
        groupLists[3] = list;
    }

    public void calculateE(List<FilmedABean> list) {
        groupLists[4] = list;
    }

    public void calculateDan(List<FilmedABean> list) {
        groupLists[5] = list;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the sizes from setWithHeight and ignores the parent's constraints; before that call
        // the view measures 0 by 0.
        setMeasuredDimension(wWith, wHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The grid is skipped until both counts are positive, which also keeps the divisions below
        // from dividing by zero.
        if (xLineCount > 0 && yLineCount > 0) {
            // xLineCount is the number of rows: e.g. height 300 and 3 rows give an interval of 100
            // and lines at 0, 100, 200 and 300, so count + 1 lines are drawn.
            xInterval = (float) getHeight() / xLineCount;
            yInterval = (float) getWidth() / yLineCount;
            for (int i = 0; i <= xLineCount; i++) {
                canvas.drawLine(0, xInterval * i, getWidth(), xInterval * i, mPaint);
            }
            for (int i = 0; i <= yLineCount; i++) {
                canvas.drawLine(yInterval * i, 0, yInterval * i, getHeight(), mPaint);
            }
        }
        for (int g = 0; g < groupLists.length; g++) {
            if (groupLists[g] != null) {
                for (FilmedABean bean : groupLists[g]) {
                    canvas.drawLine(bean.startAX, bean.startAY, bean.endAX, bean.endAY, groupPaints[g]);
                }
            }
        }
        super.onDraw(canvas);
    }
}
