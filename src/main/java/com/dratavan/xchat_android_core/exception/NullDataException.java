package com.dratavan.xchat_android_core.exception;

/**
 * A successful reply that lacks the data the caller needs.
 */
public class NullDataException extends Exception {

    public NullDataException() {
        super("数据为空");
    }
}
