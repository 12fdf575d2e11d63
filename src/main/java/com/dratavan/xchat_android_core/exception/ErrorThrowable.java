package com.dratavan.xchat_android_core.exception;

/**
 * A local failure (no current room, empty message, missing file ...) described by its text or
 * code string.
 */
public class ErrorThrowable extends Throwable {

    public ErrorThrowable(String message) {
        super(message);
    }
}
