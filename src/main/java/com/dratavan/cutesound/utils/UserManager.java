package com.dratavan.cutesound.utils;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * The signed-in user: uid from the auth model, profile from the user model's cache (null until
 * it is loaded).
 */
public class UserManager {

    private UserManager() {
    }

    public static long getUid() {
        return AuthModel.get().getCurrentUid();
    }

    public static long getCurrentUid() {
        return getUid();
    }

    public static UserInfo getUserInfo() {
        return UserModel.get().getCacheLoginUserInfo();
    }

    public static UserInfo getCurrentUserInfo() {
        return getUserInfo();
    }
}
