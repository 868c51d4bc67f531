package com.lornetec.live800lib.live800sdk.util;

import android.content.Context;

/**
 * dp 与 px 的转换
 */
public class DensityUtil {

	/**
	 * 根据手机的分辨率从 dp 的单位转成为 px(像素), rounded to the nearest pixel. For example, 80dp
	 * at density 3 gives 240 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
