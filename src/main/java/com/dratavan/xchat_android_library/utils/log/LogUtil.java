/*
 * Prints a message to logcat at info level through LogHelper.
 */
package com.dratavan.xchat_android_library.utils.log;

public class LogUtil {

    public static void print(String tag, String msg) {
        LogHelper.i(tag, msg);
    }
}
