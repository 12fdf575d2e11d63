package com.dratavan.xchat_android_core.room.pk.bean;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import lombok.Data;

/**
 * A member of a PK and the team (PKTeamInfo.TEAM_*) they play for; 0 means no team.
 */
@Data
public class PKMemberInfo {
    private int teamId;
    private UserInfo userInfo;
}
