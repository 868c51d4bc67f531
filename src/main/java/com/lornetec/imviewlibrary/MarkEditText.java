/*
 * An AppCompatEditText that every constructor styles with the bubble_send background and 12 sp
 * text; both overrides only pass the call on to the superclass.
 */
package com.lornetec.imviewlibrary;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.TypedValue;

public class MarkEditText extends AppCompatEditText {


    public MarkEditText(Context context) {
        super(context);
        init();
    }

    public MarkEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public MarkEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resId) {
        super.setBackgroundResource(resId);

    }

    /**
     * Takes an int size and forwards it to the float overload, so setTextSize(unit, 12) in init
     * resolves here.
     */
    public void setTextSize(int unit, int size) {
        super.setTextSize(unit, size);
    }

    public void init() {
        setBackgroundResource(R.drawable.bubble_send);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }
}
