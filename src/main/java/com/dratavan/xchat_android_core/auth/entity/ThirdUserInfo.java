package com.dratavan.xchat_android_core.auth.entity;

import java.io.Serializable;

/**
 * The profile a WeChat or QQ sign-in returned (platform name, nick, gender, avatar); used to
 * prefill the new user's profile.
 */
public class ThirdUserInfo implements Serializable {

    private String platform;
    private String userName;
    private String userGender;
    private String userIcon;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
