/*
 * Extends ActionbarView1 and adds one extra row beneath its bar. A tap on that row calls the
 * registered SwitchListener.
 */
package com.lornetec.live800lib.ui.view.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.util.DensityUtil;
import com.lornetec.live800lib.ui.view.color.LIVColor;

/**
 * 聊天界面的标题栏: ActionbarView1's bar (back button, title, user button), and below it the
 * switch-to-operator bar (转人工客服), hidden until setlivInfoRl shows it.
 */
public class ActionbarView extends ActionbarView1 {
	private RelativeLayout livInfoRl = null; //转人工客服
	private SwitchListener switchListener = null;

	public ActionbarView(Context context) {
		super(context);

		livInfoRl = new RelativeLayout(context);
		livInfoRl.setBackgroundColor(Color.parseColor("#EEF3F9"));
		// Added after the superclass constructor has built the bar, so in the vertical layout this
		// 40dp row sits below it.
		addView(livInfoRl, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 40f)));
		TextView switchTv = new TextView(context);
		switchTv.setText("转人工客服");
		switchTv.setTextColor(Color.parseColor(LIVColor.getThemeColor(context)));
		switchTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		RelativeLayout.LayoutParams switchLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		switchLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		livInfoRl.addView(switchTv, switchLp);
		livInfoRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before setSwitchListener is called do nothing.
				if (switchListener != null) {
					switchListener.onSwitch();
				}
			}
		});
		// GONE takes no space, so the view is only as tall as the bar until the row is shown.
		livInfoRl.setVisibility(View.GONE);
	}

	public void setSwitchListener(SwitchListener switchListener) {
		this.switchListener = switchListener;
	}

	/**
	 * 显示或隐藏转人工客服栏, with View.VISIBLE or View.GONE.
	 */
	public void setlivInfoRl(int visibility) {
		// View.INVISIBLE would hide the row but keep its 40dp space.
		livInfoRl.setVisibility(visibility);
	}

	public interface SwitchListener {
		void onSwitch();
	}
}
