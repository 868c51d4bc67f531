package com.lornetec.inputviewlibrary;

import android.content.Context;

/**
 * 尺寸工具
 */
public class SizeUtils {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
