package com.dratavan.xchat_android_core.base;

/**
 * Base of the core's business exceptions that carry a readable message for the user.
 */
public class BaseErrorException extends Exception {

    public BaseErrorException(String message) {
        super(message);
    }
}
