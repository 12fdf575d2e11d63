package com.dratavan.xchat_android_core.utils.net;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * A doOnError step that logs the failure; with printStackTrace the whole trace is logged.
 */
public class ErrorConsumer implements Consumer<Throwable> {

    private static final String TAG = "ErrorConsumer";

    private final boolean printStackTrace;

    public ErrorConsumer(boolean printStackTrace) {
        this.printStackTrace = printStackTrace;
    }

    @Override
    public void accept(Throwable throwable) {
        if (printStackTrace) {
            Log.e(TAG, "request failed", throwable);
        } else {
            Log.e(TAG, "request failed: " + throwable.getMessage());
        }
    }
}
