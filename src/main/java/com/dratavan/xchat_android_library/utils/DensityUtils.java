/*
 * Offers two names for the same dp-to-pixel conversion; both use DisplayUtils.dip2px, which rounds
 * to the nearest pixel.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dip2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DisplayUtils.dip2px(context, dp);
    }
}
