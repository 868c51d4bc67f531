/*
 * Shows text with adjustable letter spacing by putting a no-break space between each pair of
 * characters and scaling those spaces horizontally. setText records the caller's text, and
 * setSpacing rebuilds from the current field contents. Both then call applySpacing, which builds
 * the spaced text and hands it to the base setText.
 */
package com.lornetec.live800lib.ui.view.editview;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.EditText;

public class LIVEditText extends EditText {

	public class Spacing {
		public static final float NORMAL = 0f;
	}
	private CharSequence originalText;

	public float getSpacing() {
		return spacing;
	}

	private float spacing = Spacing.NORMAL; //EditText默认的非连续字母间距

	public LIVEditText(Context context) {
		super(context);
	}

	public LIVEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LIVEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public LIVEditText(Context context, AttributeSet attrs, int defStyleAttr,
					   int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	private void applySpacing() {

		if (this.originalText == null) return;
		StringBuilder builder = new StringBuilder();
		for(int i = 0; i < originalText.length(); i++) {
			builder.append(originalText.charAt(i));
			if(i+1 < originalText.length()) {
				builder.append("\u00A0");
			}
		}
		SpannableString finalText = new SpannableString(builder.toString());
		if(builder.toString().length() > 1) {
			// In the built string the original characters sit at even indexes and the inserted
			// spaces at odd ones, so only the spaces get scaled. Spacing 0 scales each space to
			// (0+1)/10 = 0.1 of its width, and spacing 9 gives 1.0, a full space.
			for (int i = 1; i < builder.toString().length(); i+=2) {
				finalText.setSpan(new ScaleXSpan((spacing+1)/10), i, i+1,
								  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// Calling super rather than this.setText keeps originalText from being overwritten with
		// the spaced text.
		super.setText(finalText, BufferType.SPANNABLE);
	}


	@Override
	public void setText(CharSequence text, BufferType type) {
		// getText returns the spaced text, including the inserted U+00A0 characters, not this
		// value. Null clears the field, as it does in TextView.
		originalText = text == null ? "" : text;
		applySpacing();
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
		// Rebuilt from what the field shows now, typed text included, less the inserted spaces.
		originalText = getText().toString().replace("\u00A0", "");
		applySpacing();
	}

	@Override
	public Editable getText() {
		return super.getText();
	}
}
