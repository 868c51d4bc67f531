/*
 * Holds one process-wide theme colour string and builds themed drawables from it. setThemeColor
 * replaces the static value, and each getter reads that value at call time. A colour set later
 * therefore affects only drawables built after the change. The tinted getters load a drawable
 * resource and tint it with the theme colour. getNewMessageColor instead builds a translucent
 * badge shape outlined in the theme colour.
 */
package com.lornetec.live800lib.ui.view.color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.lornetec.imviewlibrary.util.DrawableCompatUtil;
import com.lornetec.imviewlibrary.util.SizeUtils;
import com.lornetec.live800sdk.R;

public class LIVColor {
    public static final int BLUED = 0;

    public static final int RED = 1;

    public static final int ORANGE = 2;
    public static String themeColor = "#6199DE";

    public static GradientDrawable getNewMessageColor(Context context) {
        GradientDrawable bgRect = new GradientDrawable();
        int radius = SizeUtils.dp2px(context,16);
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. Only the left corners get the 16 dp radius, so the right edge stays
        // square.
        bgRect.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
        bgRect.setStroke(1, Color.parseColor(themeColor));
        bgRect.setColor(Color.parseColor("#b397a5aa"));
        return bgRect;
    }

    public static String getThemeColor(Context context) {
        return themeColor;
    }

    /**
     * A value is stored only if it is non-empty and contains '#'; otherwise the previous colour
     * stays.
     */
    public static void setThemeColor(String ThemeColor) {
        if(!TextUtils.isEmpty(ThemeColor) && ThemeColor.contains("#")){
            themeColor = ThemeColor;
        }
    }   public static Drawable getChatVoiceSuspendB(Context context) {
        // Every tinted getter follows the same steps: load the resource from the context, tint it
        // with a single-colour state list parsed from themeColor, and return it.
        Drawable d = context.getResources().getDrawable(R.drawable.chat_voice_suspend_b);
        DrawableCompatUtil.tintDrawable(d, ColorStateList.valueOf(Color.parseColor(themeColor))).mutate();
        return d;
    }   public static Drawable getBubbleColour2(Context context) {
        Drawable d = context.getResources().getDrawable(R.drawable.bubble_colour_2);
        DrawableCompatUtil.tintDrawable(d, ColorStateList.valueOf(Color.parseColor(themeColor))).mutate();
        return d;
    }   public static Drawable getBubbleColour(Context context) {
        Drawable d = context.getResources().getDrawable(R.drawable.bubble_colour);
        DrawableCompatUtil.tintDrawable(d, ColorStateList.valueOf(Color.parseColor(themeColor))).mutate();
        return d;
    }   public static Drawable getChatPlayWhite(Context context) {
        Drawable d = context.getResources().getDrawable(R.drawable.chat_play_white);
        DrawableCompatUtil.tintDrawable(d, ColorStateList.valueOf(Color.parseColor(themeColor))).mutate();
        return d;
    }

}
