package com.dratavan.xchat_android_core.room.bean;

/**
 * The NIM login failed; code is NIM's code, 0 when there is none.
 */
public class NimLoginError extends Exception {
    private final int code;

    public NimLoginError(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
