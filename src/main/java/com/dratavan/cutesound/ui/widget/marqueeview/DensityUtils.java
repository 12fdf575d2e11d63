/*
 * Pixel helpers for the marquee widgets: dp to pixels rounded to nearest, the screen width, and
 * whether and how tall the system navigation bar is. The navigation bar facts are read from
 * framework resources looked up by name at run time.
 */
package com.dratavan.cutesound.ui.widget.marqueeview;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixels, and the sizes of the screen and the navigation bar.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dip2px(Context context, float dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Whether the system shows an on-screen navigation bar.
     */
    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the framework has no such resource, and the check then
        // gives false without reading it.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 when the resource is not found, so callers can add the result without
        // checking.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
