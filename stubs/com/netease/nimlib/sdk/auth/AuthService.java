// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;

/**
 * Log in and out of the in-process IM. The token is not checked here: the app server issues it
 * and the in-process IM has no copy of it; an empty account or token is refused.
 */
public class AuthService {

    AuthService() {
    }

    /** Makes the account current and tells the online-status observers LOGINED. */
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return ImCore.failure(ResponseCode.RES_EUIDPASS);
        }
        ImCore.setAccount(info.getAccount());
        ImCore.notify(ImCore.Events.ONLINE_STATUS, StatusCode.LOGINED);
        return ImCore.success(info);
    }

    /** Leaves the account; what it holds stays on the in-process server. */
    public void logout() {
        ImCore.setAccount(null);
        ImCore.setChatting(null, null);
    }

    /** The kind of client that put this one out (see ImCore.kickOut); UNKNOWN when none did. */
    public int getKickedClientType() {
        return ImCore.kickedClientType();
    }
}
