/*
 * Converts dp to pixels through DisplayUtils and reports the screen height in pixels from the
 * display metrics.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;

public class DensityUtils2 {

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dip2px(context, dp);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
