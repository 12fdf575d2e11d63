// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

import java.io.Serializable;

public class TeamMember implements Serializable {

    private final String tid;
    private final String account;
    private TeamMessageNotifyTypeEnum notifyType = TeamMessageNotifyTypeEnum.All;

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
}
