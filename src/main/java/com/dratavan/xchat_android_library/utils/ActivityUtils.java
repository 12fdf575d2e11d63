package com.dratavan.xchat_android_library.utils;

import android.app.Activity;

public class ActivityUtils {

    /**
     * True for an activity that exists and is neither finishing nor destroyed.
     */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
