package com.dratavan.xchat_android_core.auth.entity;

import java.io.Serializable;

/**
 * The signed-in account as /oauth/token (and the third-party and one-click logins) return it:
 * the uid, the OAuth access token, the NIM token and the chat-room SDK (WJSDK) token.
 * Kept in DemoCache between launches.
 */
public class AccountInfo implements Serializable {

    private long uid;
    private String access_token;
    private String netEaseToken;
    private String userToken;

    public long getUid() {
        return uid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getNetEaseToken() {
        return netEaseToken;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * The refreshed WJSDK token comes as the untyped data of /acc/loginToken.
     */
    public void setUserToken(Object userToken) {
        this.userToken = userToken == null ? null : String.valueOf(userToken);
    }

    @Override
    public String toString() {
        return "AccountInfo{uid=" + uid + ", netEaseToken=" + netEaseToken + ", userToken=" + userToken + '}';
    }
}
