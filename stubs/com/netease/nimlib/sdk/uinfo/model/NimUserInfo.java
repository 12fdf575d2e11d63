// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

/**
 * A user as the IM server keeps it: an account the app logged in with, with the name, avatar
 * and gender the app's server gave it (ImCore.setUser).
 */
public class NimUserInfo implements UserInfo {

    private final String account;
    private final String name;
    private final String avatar;
    private final GenderEnum gender;

    public NimUserInfo(String account) {
        this(account, null, null, GenderEnum.UNKNOWN);
    }

    public NimUserInfo(String account, String name, String avatar, GenderEnum gender) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
        this.gender = gender;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public GenderEnum getGenderEnum() {
        return gender;
    }
}
