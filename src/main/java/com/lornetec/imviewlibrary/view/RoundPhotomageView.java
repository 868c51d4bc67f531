/*
 * Clips an ImageView's drawing to a rounded rectangle the size of the view; onDraw rebuilds the
 * clip on each pass, so it follows size changes.
 */
package com.lornetec.imviewlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片: an ImageView whose picture is clipped to rounded corners.
 */
public class RoundPhotomageView extends ImageView {

	private final Path path = new Path();
	private final RectF rect = new RectF();
	private float radius;

	public RoundPhotomageView(Context context) {
		super(context);
		initView(context);
	}

	public RoundPhotomageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RoundPhotomageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * The radius is fixed at construction from screen density: at density 3.0, the 8dp corners are
	 * 24 px.
	 */
	private void initView(Context context) {
		// 8dp corners
		radius = 8 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		rect.set(0, 0, getWidth(), getHeight());
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// save and restore bracket the clip, so it limits only the picture drawn by super.onDraw
		// and not later drawing on the same canvas.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
