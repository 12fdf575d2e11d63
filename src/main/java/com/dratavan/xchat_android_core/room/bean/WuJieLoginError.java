package com.dratavan.xchat_android_core.room.bean;

/**
 * The chat-room SDK (WJSDK) login failed; code is the SDK's code (1001: the token has expired),
 * 0 when there is none.
 */
public class WuJieLoginError extends Exception {
    private final int code;

    public WuJieLoginError(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
