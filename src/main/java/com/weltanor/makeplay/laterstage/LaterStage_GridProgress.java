/*
 * Draws a grid and two sets of progress line segments on a fixed-size custom view. The host calls
 * setWithHeight before layout to fix the view size and grid counts, and calculateplan and
 * calculateactual to hand over the segment lists. onDraw then paints the grey grid, then the blue
 * plan segments, then the orange actual segments on top. Grid spacing is worked out on the first
 * draw and then kept.
 */
package com.weltanor.makeplay.laterstage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.weltanor.makeplay.bean.FilmedABean;

import java.util.List;

public class LaterStage_GridProgress extends View {

    /**
     * mPaint draws the grey grid; paintplanProgress and paintactualProgress draw 12-pixel segments
     * in blue and orange.
     */
    private Paint paintactualProgress,paintplanProgress,mPaint;
    //左部空余距离

    private float left;
    /**
     * Vertical gap between horizontal grid lines; 0 until the first draw computes it.
     */
    private float xInterval;
    private float bottom;
    /**
     * Horizontal gap between vertical grid lines; 0 until the first draw computes it.
     */
    private float yInterval;
    /**
     * Width and height reported by onMeasure, set through setWithHeight.
     */
    private int wWith;
    private int wHeight;
    /**
     * Counts of grid cells down (xLineCount) and across (yLineCount) that the view height and
     * width are divided by.
     */
    private int xLineCount;
    private int yLineCount;

    /**
     * Segment lists held by reference; each bean's startAX/startAY/endAX/endAY are used directly
     * as canvas coordinates.
     */
    private List<FilmedABean> AList;
    private List<FilmedABean> BList;

    public LaterStage_GridProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The grid starts 2 pixels left of the view edge, so the first vertical line falls partly
        // outside the canvas.
        left = -2;
        bottom = 0;
        AList=null;
        BList=null;
        init();
    }

    /**
     * 设置宽高
     * @param wWith 宽
     * @param wHeight 高
     * @param xLineCount 横线方格数
     * @param yLineCount 竖线方格数
     */
    public void setWithHeight(int wWith, int wHeight, int xLineCount, int yLineCount) {
        // Must run before the view is measured, because onMeasure reports only these values;
        // without it the view measures 0 by 0.
        this.wHeight = wHeight;
        this.wWith = wWith;
        this.xLineCount = xLineCount;
        this.yLineCount = yLineCount;

    }

    /**
     * 计划进度
     */
    public void calculateplan(List<FilmedABean> AList){
        // Only stores the list and does not redraw, so the caller must trigger a redraw for new
        // data to show.
        this.AList=AList;

    }

    /**
     * 实际进度
     */
    public void calculateactual(List<FilmedABean> BList){

        this.BList=BList;
    }

    /**
     * 计算
     */
    private void calculate() {
        // Intervals are computed only while still 0, so a size change after the first draw keeps
        // the old spacing. Example: height 300, bottom 0, xLineCount 6 gives 50; width 402, left
        // -2, yLineCount 4 gives (402+2)/4 = 101.
        if (xInterval == 0)
            xInterval = (getHeight() - bottom) / xLineCount;
        if (yInterval == 0)
            yInterval = (getWidth() - left) / yLineCount;
    }

    public LaterStage_GridProgress(Context context) {
        this(context, null);

    }

    public LaterStage_GridProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs from the parent are ignored; the size always comes from setWithHeight.
        int width = wWith;
        int height = wHeight;
        setMeasuredDimension(width, height);
    }

    private void init() {

        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setColor(Color.parseColor("#CCCCCC"));
        mPaint.setStrokeWidth(1);
        paintplanProgress =new Paint();//自定义画笔
        paintplanProgress.setColor(Color.parseColor("#1d89e4"));//画笔颜色
        paintplanProgress.setAntiAlias(true);//抗锯齿
        paintplanProgress.setStrokeWidth(12);//直线宽度

        paintactualProgress=new Paint();//自定义画笔
        paintactualProgress.setColor(Color.parseColor("#e6a273"));//画笔颜色
        paintactualProgress.setAntiAlias(true);//抗锯齿
        paintactualProgress.setStrokeWidth(12);//直线宽度
    }

    private void drawFrame(Canvas canvas) {
        calculate();
        //横线数量
        for (int i = 0; i <= xLineCount; i++) {
            // Rows are offset by one interval, so with interval 50 and xLineCount 6 the lines sit
            // at y = 50, 100, … 350 and none at y = 0.
            canvas.drawLine(left, xInterval * i + xInterval, getWidth(), xInterval * i + xInterval, mPaint);
        }
        //竖线数量
        for (int i = 0; i <= yLineCount; i++) {
            // With left -2 and interval 101 the vertical lines fall at x = -2, 99, 200, 301, 402,
            // spanning the full width.
            canvas.drawLine(yInterval * i + left, bottom, yInterval * i + left, getHeight() - bottom, mPaint);
        }
    }
    /**
     * 绘制计划进度参照线
     */
    private void drawplanProgress(Canvas canvas) {

        // A null or empty list simply draws nothing.
        if(AList!=null&&AList.size()!=0) {

            for (int a = 0; a < AList.size(); a++) {
                FilmedABean filmedABean=AList.get(a);

                canvas.drawLine(filmedABean.startAX, filmedABean.startAY, filmedABean.endAX, filmedABean.endAY, paintplanProgress);
            }
        }
    }
    /**
     * 绘制实际进度参照线
     */
    private void drawactualProgress(Canvas canvas) {
        if(BList!=null&&BList.size()!=0) {
            for (int b = 0; b < BList.size(); b++) {
            FilmedABean filmedABean = BList.get(b);
                canvas.drawLine(filmedABean.startAX, filmedABean.startAY, filmedABean.endAX, filmedABean.endAY, paintactualProgress);
            }
        }

    }
    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order sets layering: grid first, plan segments over it, actual segments on top.
        drawFrame(canvas);
        drawplanProgress(canvas);
        drawactualProgress(canvas);
        super.onDraw(canvas);
    }
}
