package com.lornetec.imviewlibrary.util;

import android.content.Context;
import android.view.View;

/**
 * 尺寸工具
 */
public class SizeUtils {

    /**
     * Rounds to the nearest pixel, as the holders' own dp2px do.
     */
    public static int dp2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getwidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Calls back with the view's size once it has been laid out: the call is posted, so it runs
     * after the layout pass in which the view was bound.
     */
    public static void forceGetViewSize(final View view, final onGetSizeListener listener) {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSize(view.getWidth(), view.getHeight());
                }
            }
        });
    }

    public interface onGetSizeListener {
        void onGetSize(int width, int height);
    }
}
