// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

import java.io.Serializable;

/**
 * A member of a team: its role and whether it is muted are set on the server side (the app's
 * server changes them), as is its notification setting.
 */
public class TeamMember implements Serializable {

    private final String tid;
    private final String account;
    private TeamMessageNotifyTypeEnum notifyType = TeamMessageNotifyTypeEnum.All;
    private TeamMemberType type = TeamMemberType.Normal;
    private boolean mute;

    public TeamMember(String tid, String account) {
        this.tid = tid;
        this.account = account;
    }

    public String getTid() {
        return tid;
    }

    public String getAccount() {
        return account;
    }

    /** Which of the team's messages give this member a notification. */
    public TeamMessageNotifyTypeEnum getNotifyType() {
        return notifyType;
    }

    /** Set on the server side (the app's server changes a member's team notification). */
    public void setNotifyType(TeamMessageNotifyTypeEnum notifyType) {
        this.notifyType = notifyType;
    }

    public TeamMemberType getType() {
        return type;
    }

    public void setType(TeamMemberType type) {
        this.type = type;
    }

    /** A muted member's messages to the team are refused. */
    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
