// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: the account's online
// status, reported to AuthServiceObserve.observeOnlineStatus.
package com.evveza.im.business.auth.constant;

public enum AuthStatusCode {
    UNLOGIN(0),
    LOGINING(1),
    LOGINED(2),
    LOSE_CONNECTION(3),
    /** The same account logged in from another client. */
    KICK_BY_OTHER_CLIENT(4),
    KICK_BY_SERVER(5);

    private final int value;

    AuthStatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
