// Stand-in for NIM UIKit's TimeUtil (com.netease.nim.uikit.common.util.sys), not served: the time
// texts of message and conversation lists.
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getDateTimeString(long milliseconds, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(milliseconds));
    }

    /**
     * Today gives "HH:mm"; yesterday "昨天"; the last week the weekday; older days the date. With
     * abbreviate false the clock time follows the day, e.g. "昨天 09:05".
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar today = startOfDay(now);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(milliseconds);

        String clock = getDateTimeString(milliseconds, "HH:mm");
        if (!time.before(today)) {
            return clock;
        }

        String day;
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar weekAgo = (Calendar) today.clone();
        weekAgo.add(Calendar.DAY_OF_MONTH, -6);
        if (!time.before(yesterday)) {
            day = "昨天";
        } else if (!time.before(weekAgo)) {
            day = WEEK_NAMES[time.get(Calendar.DAY_OF_WEEK) - 1];
        } else if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            day = getDateTimeString(milliseconds, "M月d日");
        } else {
            day = getDateTimeString(milliseconds, "yyyy年M月d日");
        }
        return abbreviate ? day : day + " " + clock;
    }

    private static Calendar startOfDay(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
