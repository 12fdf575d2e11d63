/*
 * Reads the ANDROID_ID value from the secure system settings through the context's content
 * resolver.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtil {

    /**
     * The device's ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
