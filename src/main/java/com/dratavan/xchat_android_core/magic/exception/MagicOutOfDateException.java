package com.dratavan.xchat_android_core.magic.exception;

/**
 * The server refused a magic that is no longer on offer (code 8000).
 */
public class MagicOutOfDateException extends Exception {

    public MagicOutOfDateException(String message) {
        super(message);
    }
}
