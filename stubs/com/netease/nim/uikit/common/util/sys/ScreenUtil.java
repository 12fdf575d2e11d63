// Stand-in for NIM UIKit's ScreenUtil (com.netease.nim.uikit.common.util.sys), not served: screen
// metrics read from the Context that NimUIKit.init receives.
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.netease.nim.uikit.impl.NimUIKitImpl;

public class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    /** Reads the display metrics of the given context. NimUIKit.init calls this. */
    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        density = dm.density;
    }

    /** Before NimUIKit.init, the system display metrics are used. */
    private static void ensureInit() {
        if (density != 0) {
            return;
        }
        Context context = NimUIKitImpl.getContext();
        if (context != null) {
            init(context);
        } else {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
            screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
            density = dm.density;
        }
    }

    public static int dip2px(float dipValue) {
        ensureInit();
        return (int) (dipValue * density + 0.5f);
    }

    public static int getDisplayWidth() {
        ensureInit();
        return screenWidth;
    }
}
