/*
 * Forwards to VersionUtils: the installed versionName, or "" when unreadable.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;

public class VersionUtil {

    public static String getVersionName(Context context) {
        return VersionUtils.getVersionName(context);
    }
}
