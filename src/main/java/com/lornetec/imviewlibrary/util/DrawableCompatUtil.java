/*
 * Wraps a drawable through the support library's DrawableCompat and applies a color state list to
 * the wrapper as its tint.
 */
package com.lornetec.imviewlibrary.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableCompatUtil {
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        // Callers should use the returned wrapper, since the tint is set on it and not necessarily
        // on the drawable passed in.
        return wrappedDrawable;
    }
}
