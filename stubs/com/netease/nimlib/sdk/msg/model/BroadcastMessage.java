// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * A server-wide broadcast to every online account.
 */
public class BroadcastMessage implements Serializable {

    private final String content;

    public BroadcastMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
