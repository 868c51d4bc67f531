/*
 * Wraps an inflated grid layout, exposes its GridView and swallows drag gestures so that move
 * events never reach the grid.
 */
package com.lornetec.live800lib.ui.view.emotiongridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lornetec.live800sdk.R;

public class EmotionGridView extends LinearLayout {
	public GridView gridView       = null;

	public EmotionGridView(Context context) {
		super(context);

		initView(context);
	}

	private void initView(Context context) {
		View mainlayout = LayoutInflater.from(context).inflate(R.layout.liv_view_emoticon_grid_view, this, true);
		gridView = mainlayout.findViewById(R.id.liv_emotion_gv);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		int action = event.getAction();
		// Returning true for every move marks the event handled before any child sees it. Down and
		// up events still pass through, so taps on grid items keep working.
		if (action == MotionEvent.ACTION_MOVE) {
			return true;
		}

		return super.dispatchTouchEvent(event);
	}
}
