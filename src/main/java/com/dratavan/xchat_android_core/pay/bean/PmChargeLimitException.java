package com.dratavan.xchat_android_core.pay.bean;

import com.dratavan.xchat_android_core.exception.FailReasonException;

/**
 * A charge refused because parent (teenager) mode is on (code 25000).
 */
public class PmChargeLimitException extends FailReasonException {

    public PmChargeLimitException(String message, int code) {
        super(message, code);
    }
}
