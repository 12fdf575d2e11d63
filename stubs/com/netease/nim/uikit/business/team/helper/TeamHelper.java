// Stand-in for NIM UIKit's TeamHelper (com.netease.nim.uikit.business.team.helper), not served.
package com.netease.nim.uikit.business.team.helper;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;

public class TeamHelper {

    /** How a member is named in a team's messages: by the user name (the IM keeps no team nicknames). */
    public static String getTeamMemberDisplayName(String tid, String account) {
        return UserInfoHelper.getUserDisplayName(account);
    }
}
