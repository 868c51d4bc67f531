/*
 * Inflates the chat input row and colours the send button text and the text cursor with the
 * current theme colour from LIVColor. The colour is read once, during construction, so a later
 * theme change does not reach a view that already exists.
 */
package com.lornetec.live800lib.ui.view.inputbox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornetec.live800lib.ui.view.color.LIVColor;
import com.lornetec.live800sdk.R;

import java.lang.reflect.Field;

public class InputBoxView extends RelativeLayout {
	public EditText inputBox = null;
	public Button   sendBtn  = null;
	private Context context = null;
	public InputBoxView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		View mainlayout = LayoutInflater.from(context).inflate(R.layout.liv_view_inputbox, this, true);
		inputBox = mainlayout.findViewById(R.id.liv_input_box);
		sendBtn = mainlayout.findViewById(R.id.liv_send_btn);
		sendBtn.setTextColor(Color.parseColor(LIVColor.getThemeColor(context)));
		setCursorDrawableColor(inputBox, Color.parseColor(LIVColor.getThemeColor(context)));

	}
	/**
	 * Reads TextView's private cursor resource id and its editor's cursor drawable field by
	 * reflection. It loads that drawable twice and tints both copies with SRC_IN, so only the
	 * colour changes and the shape stays.
	 */
	private void setCursorDrawableColor(EditText editText, int color) {
		// Any failure, such as a field missing on a given platform, is caught and ignored, which
		// leaves the default cursor in place.
		try {
			Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
			fCursorDrawableRes.setAccessible(true);
			int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
			Field fEditor = TextView.class.getDeclaredField("mEditor");
			fEditor.setAccessible(true);
			Object editor = fEditor.get(editText);
			Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
			fCursorDrawable.setAccessible(true);
			Drawable[] drawables = new Drawable[2];
			drawables[0] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
			drawables[1] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
			drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
			drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
			fCursorDrawable.set(editor, drawables);
		} catch (Throwable ignored) {
		}
	}
}
