package com.dratavan.xchat_android_core.bean.response;

/**
 * A failed request as OldHttpObserver reports it: the readable reason.
 */
public class RequestError {

    private final String errorStr;

    public RequestError(String errorStr) {
        this.errorStr = errorStr;
    }

    public String getErrorStr() {
        return errorStr;
    }
}
