package com.dratavan.xchat_android_core.auth.exception;

/**
 * A login the server wants repeated with an SMS code (code 107). The flag is the server's
 * verifyCode; callers read it from LoginResult.
 */
public class ShowPhoneCodeException extends Exception {

    public ShowPhoneCodeException(String message, boolean verifyCode) {
        super(message);
    }
}
