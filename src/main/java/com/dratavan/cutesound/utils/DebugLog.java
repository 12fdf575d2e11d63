/*
 * Static wrappers over android.util.Log at info, debug and error levels, all under one tag.
 * String.valueOf turns a null message into the text "null".
 */
package com.dratavan.cutesound.utils;

import android.util.Log;

/**
 * Debug output of the screens, under one log tag.
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
