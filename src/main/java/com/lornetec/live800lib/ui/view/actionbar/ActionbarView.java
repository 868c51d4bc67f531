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
 * 聊天界面的标题栏: a bar in the theme colour with a back button, the title and a user button, and
 * below it the switch-to-operator bar (转人工客服), hidden until setlivInfoRl shows it. The views are
 * built in code.
 */
public class ActionbarView extends LinearLayout {
	public TextView titleTv = null; //标题
	public TextView userBtn = null; //用户按钮
	private TextView backBtn = null; //返回按钮
	private RelativeLayout livInfoRl = null; //转人工客服
	private BackListener listener = null;
	private SwitchListener switchListener = null;

	public ActionbarView(Context context) {
		super(context);

		initView(context);
	}

	private void initView(final Context context) {
		setOrientation(VERTICAL);
		int themeColor = Color.parseColor(LIVColor.getThemeColor(context));
		int padding = DensityUtil.dip2px(context, 12f);

		RelativeLayout barRl = new RelativeLayout(context);
		barRl.setBackgroundColor(themeColor);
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
		RelativeLayout.LayoutParams userLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		userLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		barRl.addView(userBtn, userLp);

		livInfoRl = new RelativeLayout(context);
		livInfoRl.setBackgroundColor(Color.parseColor("#EEF3F9"));
		addView(livInfoRl, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 40f)));
		TextView switchTv = new TextView(context);
		switchTv.setText("转人工客服");
		switchTv.setTextColor(themeColor);
		switchTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		RelativeLayout.LayoutParams switchLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		switchLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		livInfoRl.addView(switchTv, switchLp);
		livInfoRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (switchListener != null) {
					switchListener.onSwitch();
				}
			}
		});
		livInfoRl.setVisibility(View.GONE);
	}

	public void setListener(BackListener listener) {
		this.listener = listener;
	}

	public void setSwitchListener(SwitchListener switchListener) {
		this.switchListener = switchListener;
	}

	/**
	 * 显示或隐藏转人工客服栏, with View.VISIBLE or View.GONE.
	 */
	public void setlivInfoRl(int visibility) {
		livInfoRl.setVisibility(visibility);
	}

	public interface BackListener {
		void onBack();
	}

	public interface SwitchListener {
		void onSwitch();
	}
}
