package com.dratavan.xchat_android_core.user.event;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * Posted when another user's profile has been fetched from the server.
 */
public class OtherUserInfoEvent {

    private final UserInfo userInfo;

    public OtherUserInfoEvent(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
