package com.dratavan.xchat_android_core;

import android.content.Context;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * Small flags of the app kept in SharedPreferences.
 */
public class PreferencesUtils {

    private static final String PREFS_NAME = "preferences";
    private static final String KEY_FIRST_QQ = "first_qq";

    /**
     * Whether the next QQ sign-in is the first on this device (set again on logout).
     */
    public static void setFristQQ(boolean first) {
        BasicConfig.INSTANCE.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_FIRST_QQ, first)
                .apply();
    }
}
