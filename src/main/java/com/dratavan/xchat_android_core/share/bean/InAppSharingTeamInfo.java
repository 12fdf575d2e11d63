package com.dratavan.xchat_android_core.share.bean;

import com.dratavan.xchat_android_core.team.bean.TeamInfo;

/**
 * The share card of a team.
 */
public class InAppSharingTeamInfo extends InAppSharingInfo<TeamInfo> {
}
