/*
 * Draws a round record button in three states. READY shows a filled shape inside a grey ring.
 * Starting RECORDING launches two timers: one sweeps an arc around the ring over eight seconds,
 * and the other shrinks the centre into a smaller rounded square over 200 ms. END draws only the
 * centre shape. The timers write shared fields on their own threads and request redraws, and
 * onDraw reads those fields.
 */
package com.lornetec.live800lib.ui.view.mediaprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class MediaProgressbar extends View {

	public static final int READY     = 0;
	public static final int RECORDING = 1;
	public static final int END       = 2;

	//圆环+矩形的边长
	private float   rectangleLength;
	//圆环半径
	private float   radius;
	//圆环的角度
	private float   angle;
	//初始半径
	private float   initialRadius;
	//当前状态
	private int     type              = READY;
	//View的中心点
	private int     center;
	//第一个圈的颜色
	private int     mFirstColor       = 0xff424242;
	//第二圈的颜色
	private int     mSecondColor      = 0xff6ecaee;
	//中心矩形的颜色
	private int     circularColor     = 0xffff4a4a;
	// 圆环的宽度
	private int     mCircleWidth      = 4;
	//矩形和圆环之间的padding
	private int     padding           = 20;
	//中心矩形的圆角半径
	private float   AngleLenth;
	private Paint   mPaint;

	// 缩放动画进行的时间
	private final  long  zoomAnimationMillisecond  = 200;
	// 进度条进行的时间
	private final  long  circleAnimationMillisecond   = 8 * 1000;
	//收缩的比例大小 0-1之间
	private  float coefficient=0.6f;
	//圆角的最终半径 单位:像素
	private int ArcPx=20;
	//刷新UI使用的Timer
	private Timer circularTimer = null;
	//刷新UI使用的Timer
	private Timer  zoomTimer = null;
	// 刷新UI的时间
	private long  refreshUITime = 16;
	//圆环已运行的时间
	private Long    circularTaskTime     = 0L;
	//中间矩形已运行的时间
	private long    rectangleTaskTime    = 0L;

	public MediaProgressbar(Context context) {
		super(context);
		mPaint = new Paint();
	}

	public MediaProgressbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MediaProgressbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint();
		// Only the constructors that take attributes attach this listener. It passes the current
		// state to show, so clicks toggle between READY and RECORDING.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				show(type);
			}
		});
	}

	private void drawArc(Canvas canvas) {
		RectF oval = new RectF(center - radius, center - radius,
							   center + radius, center + radius);
		mPaint.setStrokeWidth(mCircleWidth);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(mSecondColor);
		canvas.drawArc(oval, -90, angle, false, mPaint);

	}

	private void drawCircle(Canvas canvas) {
		mPaint.setStrokeWidth(mCircleWidth);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(mFirstColor);
		canvas.drawCircle(center, center, radius, mPaint);
	}

	/**
	 * The square extends rectangleLength - padding on each side of the centre, and the last
	 * argument is used as the corner radius. For example, 60 with padding 20 gives an 80-pixel
	 * square.
	 */
	private void drawRoundedRectangle(Canvas canvas, float rectangleLength,float transparency) {
		RectF   roundedRectangle = new RectF(center-(rectangleLength-padding),center-(rectangleLength-padding),center+(rectangleLength-padding),center+(rectangleLength-padding));
		mPaint.setColor(circularColor);
		mPaint.setStrokeWidth(mCircleWidth);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(roundedRectangle,transparency,transparency,mPaint);
	}

	/**
	 * 重置缩放的Timer
	 */
	private void resetZoomTimer(){
		if (zoomTimer != null)
		{
			zoomTimer.cancel();
			zoomTimer = null;
		}
	}

	/**
	 * 重置进度条的Timer
	 */
	private void resetcirculaTimer(){
		if (circularTimer != null)
		{
			circularTimer.cancel();
			circularTimer =null;
		}
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Width alone sets the centre for both x and y, so the drawing is laid out for a square
		// view. Width 200 gives a centre of 100 and a radius of 100 - 4/2 = 98, which keeps the
		// 4-pixel stroke inside the bounds.
		center = getWidth() / 2;
		radius = center - mCircleWidth / 2;
		// 记录初始半径。
		if (initialRadius == 0f) {
			initialRadius = radius;
		}
		if (type == READY) {

			drawRoundedRectangle(canvas,radius, radius);
			drawCircle(canvas);
		} else if (type == RECORDING) {
			drawCircle(canvas);
			drawArc(canvas);
			drawRoundedRectangle(canvas,rectangleLength,AngleLenth);
		} else if (type == END){
			drawRoundedRectangle(canvas,radius,radius);
		}

	}

	public void show(int type) {
		this.type = type;

		// Both timers are cancelled first so that no earlier animation keeps writing fields.
		// Passing RECORDING returns to READY, READY starts recording, END just redraws, and any
		// other value is stored without a redraw.
		resetcirculaTimer();
		resetZoomTimer();

		if (this.type == RECORDING) {  //播放
			this.type = READY;
		} else if (this.type == READY) { //准备状态

			this.type = RECORDING;

			//初始化所有任务运行的时间
			circularTaskTime = 0L;
			rectangleTaskTime = 0L;
			//缩放的半径
			rectangleLength = initialRadius - padding;
			AngleLenth = initialRadius - padding;

			TimerTask circularTask = new TimerTask() {
				@Override
				public void run() {
					//边缘位置检测
					if (circularTaskTime + refreshUITime >= circleAnimationMillisecond){
						// Each 16 ms tick adds 16 ms. The last tick clamps the time to 8000 and
						// cancels the timer, so the arc ends at exactly 360 degrees; at 4000 ms
						// the angle is 4000 / 8000 * 360 = 180.
						circularTaskTime = circleAnimationMillisecond;
						resetcirculaTimer();
					} else{
						circularTaskTime = circularTaskTime + refreshUITime;
					}
					//根据当前运行时间，计算当前角度
					angle = (float) (1.0 * circularTaskTime / circleAnimationMillisecond * 360);
					postInvalidate();
				}
			};
			//启动进度条计时器
			circularTimer = new Timer(true);
			circularTimer.schedule(circularTask,0,refreshUITime);

			TimerTask zoomTask = new TimerTask() {
				@Override
				public void run() {
					if (rectangleTaskTime + refreshUITime >= zoomAnimationMillisecond){
						rectangleTaskTime = zoomAnimationMillisecond;
						resetZoomTimer();
					} else{
						rectangleTaskTime = rectangleTaskTime + refreshUITime;
					}

					// Over 200 ms the square shrinks from initialRadius to initialRadius * 0.6,
					// and its corner radius shrinks to 20. With initialRadius 100 at 100 ms, these
					// give 100 - 40 * 0.5 = 80 and 100 - 80 * 0.5 = 60.
					rectangleLength = (float) (initialRadius - (initialRadius - 1.0 * initialRadius * coefficient) * rectangleTaskTime / zoomAnimationMillisecond);
					AngleLenth = initialRadius - (initialRadius - ArcPx) * rectangleTaskTime / zoomAnimationMillisecond;
					postInvalidate();
				}
			};
			//启动动画计时器
			zoomTimer = new Timer(true);
			zoomTimer.schedule(zoomTask,0,refreshUITime);
			return;
		} else if (this.type != END) {
			return;
		}
		// 执行 invalidate
		postInvalidate();
	}
}
