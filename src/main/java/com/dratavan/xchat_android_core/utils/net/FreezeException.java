package com.dratavan.xchat_android_core.utils.net;

/**
 * The server refused the operation because the account's balance is frozen; the message says why.
 */
public class FreezeException extends Exception {

    public FreezeException(String message) {
        super(message);
    }
}
