/*
 * Puts the given styled text on the system clipboard as a plain-text clip under a fixed label,
 * using the clipboard service looked up from the caller's context.
 */
package com.lornetec.imviewlibrary.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;

public class ClipboardUtil {
    /**
     * 复制内容到剪贴板
     *
     * @param copyContent
     * @param context
     */
    public static void copy(SpannableString copyContent, Context context) {
        // 得到剪贴板管理器
        android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", copyContent));
    }
}
