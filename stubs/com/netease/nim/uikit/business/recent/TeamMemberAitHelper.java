// Stand-in for NIM UIKit's TeamMemberAitHelper (com.netease.nim.uikit.business.recent), not served:
// the "someone @-mentioned you" mark that a team's recent contact carries in its extension.
package com.netease.nim.uikit.business.recent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

public class TeamMemberAitHelper {
    private static final String KEY_AIT = "ait";

    public static String getAitAlertString(String content) {
        return "[有人@你] " + content;
    }

    public static boolean hasAitExtension(RecentContact recentContact) {
        if (recentContact == null) {
            return false;
        }
        Map<String, Object> ext = recentContact.getExtension();
        return ext != null && Boolean.TRUE.equals(ext.get(KEY_AIT));
    }

    /** Drops the mark and saves the recent contact. */
    public static void clearRecentContactAited(RecentContact recentContact) {
        if (recentContact == null || recentContact.getExtension() == null) {
            return;
        }
        Map<String, Object> ext = recentContact.getExtension();
        ext.remove(KEY_AIT);
        recentContact.setExtension(ext);
        NIMClient.getService(MsgService.class).updateRecent(recentContact);
    }
}
