// Stand-in for NIM UIKit's RecentContactsCallback (com.netease.nim.uikit.business.recent), not
// served: the app's part of the conversation list.
package com.netease.nim.uikit.business.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentContactsCallback {
    void onRecentContactsLoaded();

    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);

    /** The last-message text of an attachment; null leaves the UIKit's own. */
    String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment);

    /** The last-message text of a tip; null leaves the UIKit's own. */
    String getDigestOfTipMsg(RecentContact recent);
}
