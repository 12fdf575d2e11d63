package com.dratavan.xchat_android_core.share.bean;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * The session a share goes to, as the pickers pass it: 1 a user, 2 a team.
 */
public class SessionType {

    private static final int P2P = 1;
    private static final int TEAM = 2;

    public static SessionTypeEnum get(int sessionType) {
        return sessionType == TEAM ? SessionTypeEnum.Team : SessionTypeEnum.P2P;
    }
}
