package com.dratavan.xchat_android_library.utils;

import android.content.Context;

/**
 * Dates and times for display in the device's locale and time zone.
 */
public class TimeFormatUtils {

    /**
     * An epoch-millisecond time with its date and/or its time of day, in the device's locale;
     * the year is shown only when it is not the current year.
     */
    public static String formatTime(Context context, long timeMillis, boolean showDate, boolean showTime) {
        int flags = 0;
        if (showDate) {
            flags |= android.text.format.DateUtils.FORMAT_SHOW_DATE;
        }
        if (showTime) {
            flags |= android.text.format.DateUtils.FORMAT_SHOW_TIME;
        }
        return android.text.format.DateUtils.formatDateTime(context, timeMillis, flags);
    }
}
