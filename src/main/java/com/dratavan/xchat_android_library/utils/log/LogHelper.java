package com.dratavan.xchat_android_library.utils.log;

import android.util.Log;

import java.util.Locale;

/**
 * Logcat output. The info/warn/error forms take the caller itself (its class name becomes the
 * tag) or a tag string, and a message that is formatted with the arguments when there are any.
 */
public class LogHelper {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void info(Object caller, String format, Object... args) {
        Log.i(tag(caller), message(format, args));
    }

    public static void warn(Object caller, String format, Object... args) {
        Log.w(tag(caller), message(format, args));
    }

    public static void error(Object caller, String format, Object... args) {
        Log.e(tag(caller), message(format, args));
    }

    private static String tag(Object caller) {
        if (caller instanceof String) {
            return (String) caller;
        }
        return caller == null ? "null" : caller.getClass().getSimpleName();
    }

    private static String message(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
    }
}
