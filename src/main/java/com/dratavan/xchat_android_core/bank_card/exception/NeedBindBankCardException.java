package com.dratavan.xchat_android_core.bank_card.exception;

import com.dratavan.xchat_android_core.exception.FailReasonException;

/**
 * A quick-pay charge refused because no bank card is bound yet (code 30006).
 */
public class NeedBindBankCardException extends FailReasonException {

    public NeedBindBankCardException(String message, int code) {
        super(message, code);
    }
}
