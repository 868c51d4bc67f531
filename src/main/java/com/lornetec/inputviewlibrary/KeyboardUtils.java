/*
 * Static helpers that hide or show the soft keyboard for a given EditText through the system
 * InputMethodManager. The private constructor throws, so the class is used only through its static
 * methods.
 */
package com.lornetec.inputviewlibrary;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

//Package:com.lornetec.inputviewlibrary
//Description:键盘打开和隐藏的工具类
public final class KeyboardUtils {
    /**
     * Throws even when reached through reflection, so no instance can ever exist.
     */
    private KeyboardUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
    /**
     * 隐藏软键盘
     *
     */
    public static void hideSoftInput(EditText editText, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the field's window token, so it only has an effect while the field is
        // attached to a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 打开键盘
     * @param editText
     * @param context
     */
    public static void openKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
