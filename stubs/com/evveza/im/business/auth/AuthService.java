// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: logging the account in
// and out. Get it with WJSDK.getService(AuthService.class).
package com.evveza.im.business.auth;

import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;

public interface AuthService {

    /**
     * Logs in with the user token the app server handed out. Success carries the account id as a
     * string; an unknown or replaced token fails with code 1001.
     */
    void login(String userToken, CallBack<String, ErrorResult> callBack);

    /**
     * Leaves every chat room the account is in and logs it out. The callback may be null.
     */
    void logout(CallBack<Void, ErrorResult> callBack);
}
