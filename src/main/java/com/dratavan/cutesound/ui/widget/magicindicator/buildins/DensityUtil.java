/*
 * Converts dp to pixels and reports the screen width, each method passing straight to UIUtil.
 * dip2px, dpToPx and dp2px are the same conversion under three names.
 */
package com.dratavan.cutesound.ui.widget.magicindicator.buildins;

import android.content.Context;

/**
 * dp to pixels, and the screen width.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        return UIUtil.dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, double dpValue) {
        return UIUtil.dip2px(context, dpValue);
    }

    public static int dp2px(Context context, double dpValue) {
        return UIUtil.dip2px(context, dpValue);
    }

    /**
     * This is the width of the current display metrics in pixels, as UIUtil reads it.
     */
    public static int getScreenWidth(Context context) {
        return UIUtil.getScreenWidth(context);
    }
}
