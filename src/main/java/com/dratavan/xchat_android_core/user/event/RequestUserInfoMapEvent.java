package com.dratavan.xchat_android_core.user.event;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.LinkedHashMap;

/**
 * Posted when a batch of user profiles (by uid, in request order) has been fetched.
 */
public class RequestUserInfoMapEvent {

    private final LinkedHashMap<Long, UserInfo> userInfoMap;

    public RequestUserInfoMapEvent(LinkedHashMap<Long, UserInfo> userInfoMap) {
        this.userInfoMap = userInfoMap;
    }
}
