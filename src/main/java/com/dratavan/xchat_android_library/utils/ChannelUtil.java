/*
 * Reads the distribution channel named in the app manifest, using the application context that
 * BasicConfig holds.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

public class ChannelUtil {

    /**
     * The distribution channel, from the manifest's application meta-data "CHANNEL"; "" when
     * the manifest names none.
     */
    public static String getChannel() {
        try {
            Context context = BasicConfig.INSTANCE.getAppContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.get returns the value in whatever type it is stored with, for example an
            // Integer for a numeric value.
            Object channel = metaData == null ? null : metaData.get("CHANNEL");
            // String.valueOf turns a stored number such as 101 into "101".
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
