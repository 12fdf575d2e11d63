package com.dratavan.xchat_android_core.exception;

/**
 * A failed request that keeps the server's (or the IM SDK's) result code next to its message.
 */
public class FailReasonException extends Exception {

    private int code;

    public FailReasonException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
