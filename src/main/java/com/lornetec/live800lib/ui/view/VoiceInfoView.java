/*
 * Builds its whole layout in initView, called from the constructor. It keeps the two
 * GradientDrawables as fields so setCode can recolour them in place instead of rebuilding views.
 * The single constructor takes an AttributeSet, the form Android uses when it inflates a view from
 * an XML layout.
 */
package com.lornetec.live800lib.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.util.DensityUtil;
import com.lornetec.live800lib.ui.view.color.LIVColor;

/**
 * 录音时的提示框: a dark rounded box with a round mark and a hint. setCode(0) shows
 * "手指上滑，取消发送" with the mark in the theme colour while recording; setCode(1) shows
 * "松开手指，取消发送" in red when releasing will cancel. The views are built in code.
 */
public class VoiceInfoView extends LinearLayout {
	/**
	 * Shared by the mark and the hint background in the cancel state.
	 */
	private static final int CANCEL_COLOR = 0xffe05a4e;
	private View markView = null; //录音标志
	private TextView infoTv = null; //提示文字
	private GradientDrawable markBg = null;
	private GradientDrawable infoBg = null;

	public VoiceInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	private void initView(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// dip2px rounds to whole pixels: 16dp at density 2 gives 32 px, and at density 1.5 gives
		// 24 px.
		int padding = DensityUtil.dip2px(context, 16f);
		setPadding(padding, padding, padding, padding);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xb3000000);
		bg.setCornerRadius(DensityUtil.dip2px(context, 8f));
		setBackground(bg);

		markView = new View(context);
		markBg = new GradientDrawable();
		markBg.setShape(GradientDrawable.OVAL);
		markView.setBackground(markBg);
		int markSize = DensityUtil.dip2px(context, 64f);
		// Equal width and height make the OVAL drawable a circle.
		addView(markView, new LayoutParams(markSize, markSize));

		infoTv = new TextView(context);
		infoTv.setTextColor(Color.WHITE);
		infoTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		int textPadding = DensityUtil.dip2px(context, 4f);
		infoTv.setPadding(textPadding, textPadding, textPadding, textPadding);
		infoBg = new GradientDrawable();
		infoBg.setCornerRadius(DensityUtil.dip2px(context, 4f));
		infoTv.setBackground(infoBg);
		LayoutParams infoLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		infoLp.topMargin = DensityUtil.dip2px(context, 12f);
		addView(infoTv, infoLp);

		// Must run last, after infoTv, markBg and infoBg exist, or setCode would dereference null
		// fields.
		setCode(0);
	}

	/**
	 * 0: 手指上滑，取消发送; 1: 松开手指，取消发送.
	 */
	public void setCode(int code) {
		// Any code other than 1, such as 2 or -1, falls through to the recording state.
		if (code == 1) {
			infoTv.setText("松开手指，取消发送");
			markBg.setColor(CANCEL_COLOR);
			infoBg.setColor(CANCEL_COLOR);
		} else {
			infoTv.setText("手指上滑，取消发送");
			// The theme colour is read on each call; Color.parseColor throws
			// IllegalArgumentException if the string is not a colour.
			markBg.setColor(Color.parseColor(LIVColor.getThemeColor(getContext())));
			infoBg.setColor(Color.TRANSPARENT);
		}
	}
}
