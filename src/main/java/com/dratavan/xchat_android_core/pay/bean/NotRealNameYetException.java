package com.dratavan.xchat_android_core.pay.bean;

import com.dratavan.xchat_android_core.exception.FailReasonException;

/**
 * A charge refused until the user has passed real-name certification (code 10108).
 */
public class NotRealNameYetException extends FailReasonException {

    public NotRealNameYetException(String message, int code) {
        super(message, code);
    }
}
