/*
 * Draws an animated red tick that is followed by a circle sweeping around it. The tick's three
 * corners are fixed fractions of the measured width and height. start() plays two animators in
 * sequence: the first grows factor from 0 to 1 and reveals the tick along its length, then the
 * second counts progress from 0 to 100 and extends the arc. Each update triggers a redraw, and
 * onDraw turns the current factor and progress into geometry.
 */
package com.weltanor.makeplay.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class TickView extends View {
    float factor;
    private Path pathTick;
    private PathMeasure tickPathMeasure;
    private Paint paint;
    private AnimatorSet set;

    private Animator.AnimatorListener listener;
    private int progress = 0;
    private ValueAnimator animation;
    private ValueAnimator animation1;
    private int width;
    private int height;
    /**
     * Points A, B and C of the tick as fractions of width and height, for example C sits at (75.5,
     * 33.9) in a 100 by 100 view.
     */
    float scaleAX = 0.3659F;
    float scaleAY = 0.4588F;
    float scaleBX = 0.5041F;
    float scaleBY = 0.6006F;
    float scaleCX = 0.7553F;
    float scaleCY = 0.3388F;
    /**
     * Receives the revealed part of the tick; start() replaces it so each run begins from an empty
     * stroke.
     */
    private Path path;


    public TickView(Context context) {
        this(context, null);
    }

    public TickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#FE0000"));
        paint.setStrokeWidth(6);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        path = new Path();
        pathTick = new Path();
        tickPathMeasure = new PathMeasure();

        // Drives the arc: progress runs from 0 to 100 after the tick finishes.
        animation = ValueAnimator.ofInt(0, 100);
        animation.setDuration(100);
        animation.setInterpolator(new LinearInterpolator());
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (int) animation.getAnimatedValue();
                TickView.this.postInvalidate();
            }
        });

        // Drives the tick: factor is the fraction of the tick's length that is shown.
        animation1 = ValueAnimator.ofFloat(0, 1);
        animation1.setDuration(200);
        animation1.setInterpolator(new LinearInterpolator());
        animation1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                factor = (float) animation.getAnimatedValue();
                TickView.this.postInvalidate();
            }
        });

        set = new AnimatorSet();
        // animation1 (tick) plays first and animation (arc) plays after it. setDuration on the set
        // replaces both children's durations, so each runs 300 ms rather than 200 and 100.
        set.play(animation).after(animation1);
        set.setDuration(300);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        pathTick.moveTo(width * scaleAX, height * scaleAY);
        pathTick.lineTo(width * scaleBX, height * scaleBY);
        pathTick.lineTo(width * scaleCX, height * scaleCY);
        tickPathMeasure.setPath(pathTick, false);
        // Copies the first factor share of the tick's length into path, for example half the
        // stroke when factor is 0.5.
        tickPathMeasure.getSegment(0, tickPathMeasure.getLength() * factor, path, true);
        // The zero-length rLineTo is a known workaround that lets a getSegment result render on
        // hardware-accelerated canvases of older platform releases.
        path.rLineTo(0, 0);
        canvas.drawPath(path, paint);
        // The arc only appears once the tick is complete.
        if (factor >= 1) {

            int cX = getWidth() / 2;
            int cY = getWidth() / 2;
            RectF oval;
            float startAngle;
            // The radius is the distance from the centre to point C, so the circle passes through
            // the tick's end. In a 100 by 100 view the offsets are 25.5 and -16.1, which gives a
            // radius of 30.
            int radius = (int) Math.sqrt(Math.pow(scaleCX * width - getWidth() / 2, 2) + Math.pow(scaleCY * height - getWidth() / 2, 2));

            oval = new RectF(cX - radius - 1, cY - radius - 1, cX + radius + 1, cY + radius + 1);// 设置个新的长方形
            // With those numbers, asin(16.1 / 30) is about 32.5 degrees, minus 1 gives 31.5, and
            // the arc drawn at -31.5 starts just above the right side, at point C.
            startAngle = (float) Math.toDegrees(Math.asin((cX - scaleCY * height) / radius)) - 1;  // 起始角度
            // The sweep is 4 degrees per progress step and runs counter-clockwise, so progress 50
            // gives -200 and 100 gives -400, a closed circle.
            float sweepAngle = 4 * progress * -1;
            canvas.drawArc(oval, -startAngle, sweepAngle, false, paint);  // 绘制圆弧
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The raw spec sizes are taken as they are, so under wrap_content the view fills the size
        // its parent offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setListener(Animator.AnimatorListener listener) {
        this.listener = listener;
    }

    /**
     * stop() ends any run in progress before the fresh path and listener swap. Only the most
     * recent listener passed to setListener is attached.
     */
    public void start() {
        stop();
        path = new Path();
        if (set != null) {
            set.removeAllListeners();
            if (listener != null) {
                set.addListener(listener);
            }
            set.start();
        }
    }

    public void stop() {
        if (set != null) {
            set.end();
        }
    }
}
