package com.lornetec.live800lib.ui.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Custom progress bar
 */
public class CustomProgressbar extends View {
    //first color outer circle
    private int mFirstColor = 0xffecf3f9;
    //second color slide portion
    private int mSecondColor = 0xffcce4ee;
    /**
     * This is the fill colour of the inner disc, and the only colour isCancel() switches.
     */
    private int mInnerColor = 0xffcce4ee;
    //the width of the progress
    private int mCircleWidth = 15;
    //progress
    private float mProgress = 0;
    //speed
    private float speed = 16;
    //circle padding
    private int padding = 25;
    //whether to cancel
    public boolean isCancel = false;

    private Paint mPaint;

    public CustomProgressbar(Context context) {
        this(context, null);
    }

    public CustomProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
    }

    /**
     * whether to cancel the recording
     */
    public void isCancel(Boolean cancel) {
        isCancel = cancel;
        // The cancel tint goes to the inner disc only; the ring and the arc keep their colours.
        mInnerColor = cancel ? 0xfff7e2e1 : 0xffcce4ee;

        //redraw
        postInvalidate();
    }

    /**
     * draw
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //get the view center width
        int center = getWidth() / 2;
        //circle radius
        int radius = center - mCircleWidth / 2;

        //drawcolor
        mPaint.setStrokeWidth(mCircleWidth);
        // Paint is shared across the three draws, so style and colour are reset before each one.
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        //draw slide portion
        RectF oval = new RectF(center - radius, center - radius, center
                + radius, center + radius);

        mPaint.setColor(mFirstColor);
        // The radius is center minus half the stroke, so the ring's stroke stays inside the view.
        // With width 200: center 100, radius 100 - 7 = 93. Only the width is used, so the view is
        // drawn as a square.
        canvas.drawCircle(center, center, radius, mPaint);
        mPaint.setColor(mInnerColor);
        mPaint.setStyle(Paint.Style.FILL);
        // The inner disc is inset by padding (25 px) from the ring radius.
        canvas.drawCircle(center, center, radius - padding, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mSecondColor);
        // A start angle of -90 places the arc's origin at the top, and it sweeps clockwise by
        // mProgress degrees.
        canvas.drawArc(oval, -90, mProgress, false, mPaint);
    }

    /**
     * progress bar
     */
    public void showProgress() {
        // Each call adds 16 / 60 / 1000 * 360 = 0.096 degrees.
        mProgress += speed / 60f / 1000f * 360f;
        //stop redrawing once the progress reaches 360
        if (mProgress >= 360) {
            return;
        }
        //redraw
        postInvalidate();
    }

    /**
     * stop
     */
    public void stop() {
        // Colours and progress are reset, but the isCancel flag is left as it was.
        mFirstColor = 0xffecf3f9;
        mSecondColor = 0xffcce4ee;
        mInnerColor = 0xffcce4ee;
        mProgress = 0;
        postInvalidate();
    }
}
