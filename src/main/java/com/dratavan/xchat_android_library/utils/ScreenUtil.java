/*
 * Gives the screen width in pixels and converts dp to rounded pixels, both through DisplayUtils.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    public static int dip2px(Context context, double dp) {
        return DisplayUtils.dip2px(context, dp);
    }
}
