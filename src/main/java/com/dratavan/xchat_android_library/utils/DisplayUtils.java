package com.dratavan.xchat_android_library.utils;

import android.content.Context;

/**
 * Screen size and dp conversion; the other screen and density utils hand on to these.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp to whole pixels, rounded: 15 dp at density 2.0 gives 30.
     */
    public static int dip2px(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
