package com.dratavan.xchat_android_library.utils;

import java.util.Calendar;

/**
 * Calendar fields of an epoch-millisecond time in the device's time zone.
 */
public class DateUtils {

    public static int getYear(long timeMillis) {
        return calendar(timeMillis).get(Calendar.YEAR);
    }

    /**
     * The month from 1 (January) to 12.
     */
    public static int getMonth(long timeMillis) {
        return calendar(timeMillis).get(Calendar.MONTH) + 1;
    }

    public static int getDay(long timeMillis) {
        return calendar(timeMillis).get(Calendar.DAY_OF_MONTH);
    }

    private static Calendar calendar(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }
}
