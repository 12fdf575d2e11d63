// Stand-in for NIM UIKit's TeamNotificationHelper (com.netease.nim.uikit.business.session.helper),
// not served: the text of a team notification message.
package com.netease.nim.uikit.business.session.helper;

import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;

public class TeamNotificationHelper {

    /** The text for the notification's type, naming the member who caused it. */
    public static String getTeamNotificationText(String tid, String fromAccount, NotificationAttachment attachment) {
        String from = TeamHelper.getTeamMemberDisplayName(tid, fromAccount);
        if (attachment == null || attachment.getType() == null) {
            return "[群通知]";
        }
        // Gives one fixed phrase per type that names only the sender; the UIKit helper also names
        // the members the notification is about.
        switch (attachment.getType().name()) {
            case "InviteMember":
                return from + " 邀请新成员加入了群";
            case "KickMember":
                return from + " 将成员移出了群";
            case "LeaveTeam":
                return from + " 离开了群";
            case "DismissTeam":
                return from + " 解散了群";
            case "UpdateTeam":
                return from + " 更新了群资料";
            case "PassTeamApply":
            case "AcceptInvite":
                return from + " 加入了群";
            case "TransferOwner":
                return from + " 转让了群主身份";
            case "AddTeamManager":
                return from + " 设置了管理员";
            case "RemoveTeamManager":
                return from + " 撤销了管理员";
            case "MuteTeamMember":
                return from + " 修改了成员禁言状态";
            default:
                return "[群通知]";
        }
    }
}
