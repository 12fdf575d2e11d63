// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

/**
 * System messages of the logged-in account.
 */
public class SystemMessageService {

    SystemMessageService() {
    }

    /** Marks them all read. */
    public void resetSystemMessageUnreadCount() {
        synchronized (ImCore.class) {
            for (SystemMessage m : ImCore.mine().systemMessages) {
                m.setUnread(false);
            }
        }
    }
}
