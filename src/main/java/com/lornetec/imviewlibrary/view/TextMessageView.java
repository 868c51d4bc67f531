/*
 * Declares a RelativeLayout subclass whose constructors pass their arguments straight to the
 * superclass without inflating anything.
 */
package com.lornetec.imviewlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lornetec.imviewlibrary.R;

public class TextMessageView extends RelativeLayout {
	public TextMessageView(Context context) {
		super(context);
	}

	public TextMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Inflating with this view as parent would attach the text message layout's children directly
	 * to it.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_text_message, this);
	}
}
