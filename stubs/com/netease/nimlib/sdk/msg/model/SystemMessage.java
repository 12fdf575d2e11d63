// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * A request or notice the server keeps for an account (ImCore.addSystemMessage), unread until
 * SystemMessageService.resetSystemMessageUnreadCount.
 */
public class SystemMessage implements Serializable {

    private final String fromAccount;
    private final String content;
    private boolean unread = true;

    public SystemMessage(String fromAccount, String content) {
        this.fromAccount = fromAccount;
        this.content = content;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
