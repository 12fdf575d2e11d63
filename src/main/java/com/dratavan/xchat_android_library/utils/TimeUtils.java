package com.dratavan.xchat_android_library.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Now as "yyyy-MM-dd HH:mm:ss" in the device's time zone.
     */
    public static String getCurrentTimeString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * A duration in milliseconds as "mm:ss", or "HH:mm:ss" with showHours. Partial seconds are
     * dropped; without hours the minutes may pass 59 (2 h gives "120:00").
     */
    public static String formatTime(long millis, boolean showHours) {
        long totalSeconds = Math.max(0L, millis) / 1000;
        long seconds = totalSeconds % 60;
        if (showHours) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    totalSeconds / 3600, (totalSeconds / 60) % 60, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, seconds);
    }

    /**
     * A remaining time in milliseconds as "mm:ss".
     */
    public static String formatCountDown(long millis) {
        return formatTime(millis, false);
    }
}
