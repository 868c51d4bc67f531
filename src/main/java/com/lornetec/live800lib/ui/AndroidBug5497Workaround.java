/*
 * Resizes the activity's content view to the visible window frame so the soft keyboard does not
 * cover it. assistActivity must run after the content view is set, because the constructor hooks a
 * global layout listener on the first child of android.R.id.content. Each layout pass compares the
 * visible height with the last one seen. Only on a change does it set the child's layout height
 * and request layout.
 */
package com.lornetec.live800lib.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Android 软键盘遮盖输入框的bug解决
 */
public class AndroidBug5497Workaround {

	private View mChildOfContent;
	private int usableHeightPrevious;
	private FrameLayout.LayoutParams frameLayoutParams;

	public static void assistActivity (Activity activity) {
		new AndroidBug5497Workaround(activity);
	}

	private AndroidBug5497Workaround(Activity activity) {
		FrameLayout content = activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
		// The same params object is kept and edited in place on every resize.
		frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
	}

	//获取最大可用高度
	private int computeUsableHeight() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		// Visible height of the window frame, which shrinks while the keyboard is shown.
		return (r.bottom - r.top);
	}

	//底部View自适应高度
	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
			// Example: root height 2000 and visible height 1200 give a difference of 800, which is
			// above 500, so the height becomes 1200. A visible height of 1900 gives 100, so the
			// height goes back to 2000.
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			//键盘弹出或者返回
			if (heightDifference > (usableHeightSansKeyboard / 4)) {
				// 键盘弹出
				frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
			} else {
				// 键盘返回
				frameLayoutParams.height = usableHeightSansKeyboard;
			}
			mChildOfContent.requestLayout();

			// Stored so the layout pass triggered by requestLayout sees no change and does not
			// resize again.
			usableHeightPrevious = usableHeightNow;
		}
	}
}
