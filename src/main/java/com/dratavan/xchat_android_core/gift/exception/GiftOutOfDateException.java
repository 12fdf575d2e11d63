package com.dratavan.xchat_android_core.gift.exception;

/**
 * The server refused a time-limited gift outside its sending period (code 8000).
 */
public class GiftOutOfDateException extends Exception {

    public GiftOutOfDateException(String message) {
        super(message);
    }
}
