package com.dratavan.xchat_android_core.utils;

/**
 * The server's clock: init sends its time, and getCurrentTime applies that offset to the device
 * clock (the device clock alone until init has run).
 */
public class CurrentTimeUtils {

    private static volatile long offset;

    /**
     * @param serverTime the server time in epoch milliseconds; 0 (absent) keeps the offset
     */
    public static void initTime(long serverTime) {
        if (serverTime > 0) {
            offset = serverTime - System.currentTimeMillis();
        }
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis() + offset;
    }
}
