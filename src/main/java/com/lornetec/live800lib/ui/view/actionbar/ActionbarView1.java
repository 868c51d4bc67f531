/*
 * Builds a single bar row inside a vertical LinearLayout, so a subclass can add rows beneath it.
 * titleTv and userBtn are public so screens can set their text and show or handle the right
 * button. The back button is wired here to a BackListener, or to finishing the Activity when no
 * listener is set.
 */
package com.lornetec.live800lib.ui.view.actionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.util.DensityUtil;
import com.lornetec.live800lib.ui.view.color.LIVColor;

/**
 * 标题栏: a bar in the theme colour with a back button, the title and a text button on
 * the right (userBtn, e.g. 提交). The views are built in code.
 */
public class ActionbarView1 extends LinearLayout {
	public TextView titleTv = null; //标题
	public TextView userBtn = null; //右侧按钮
	private TextView backBtn = null; //返回按钮
	private BackListener listener = null;

	public ActionbarView1(Context context) {
		super(context);

		initView(context);
	}

	/**
	 * context is final because the back button's click handler captures it.
	 */
	private void initView(final Context context) {
		setOrientation(VERTICAL);
		int padding = DensityUtil.dip2px(context, 12f);

		RelativeLayout barRl = new RelativeLayout(context);
		barRl.setBackgroundColor(Color.parseColor(LIVColor.getThemeColor(context)));
		// The bar is 48dp high, e.g. 144 px at density 3.
		addView(barRl, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 48f)));

		backBtn = new TextView(context);
		backBtn.setText("返回");
		backBtn.setTextColor(Color.WHITE);
		backBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		backBtn.setGravity(Gravity.CENTER_VERTICAL);
		backBtn.setPadding(padding, 0, padding, 0);
		RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		barRl.addView(backBtn, backLp);
		// Without a listener the back button closes the screen it sits in.
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A set listener fully replaces the default, so it must finish the screen itself
				// when needed, as WebActivity's does. With no listener and a context that is not
				// an Activity, a tap does nothing.
				if (listener != null) {
					listener.onBack();
				} else if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});

		titleTv = new TextView(context);
		titleTv.setTextColor(Color.WHITE);
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleTv.setSingleLine(true);
		titleTv.setEllipsize(TextUtils.TruncateAt.END);
		// Caps the title at half the screen width, e.g. 540 px on a 1080 px screen, so a long
		// title is cut with an ellipsis by the two lines above instead of running under the
		// buttons.
		titleTv.setMaxWidth(getResources().getDisplayMetrics().widthPixels / 2);
		RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		barRl.addView(titleTv, titleLp);

		userBtn = new TextView(context);
		userBtn.setText("用户");
		userBtn.setTextColor(Color.WHITE);
		userBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		userBtn.setGravity(Gravity.CENTER_VERTICAL);
		userBtn.setPadding(padding, 0, padding, 0);
		userBtn.setVisibility(View.GONE); // each screen that wants it shows it
		RelativeLayout.LayoutParams userLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		userLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		barRl.addView(userBtn, userLp);
	}

	/**
	 * Passing null brings back the default finish-on-back behaviour.
	 */
	public void setListener(BackListener listener) {
		this.listener = listener;
	}

	public interface BackListener {
		void onBack();
	}
}
