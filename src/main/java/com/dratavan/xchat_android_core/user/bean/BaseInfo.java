package com.dratavan.xchat_android_core.user.bean;

import com.dratavan.xchat_android_library.utils.LevelUtil;

/**
 * The least a message needs to name a user: uid and nick.
 */
public class BaseInfo {

    private long uid;
    private String nick;

    public BaseInfo(long uid) {
        this.uid = uid;
    }

    /**
     * @param account the uid as the IM account string
     */
    public BaseInfo(String account, String nick) {
        this.uid = LevelUtil.parseLong(account);
        this.nick = nick;
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }
}
