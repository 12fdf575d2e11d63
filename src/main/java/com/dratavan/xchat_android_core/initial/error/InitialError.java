package com.dratavan.xchat_android_core.initial.error;

/**
 * /client/init answered without init data.
 */
public class InitialError extends Exception {

    public InitialError(String message) {
        super(message);
    }
}
