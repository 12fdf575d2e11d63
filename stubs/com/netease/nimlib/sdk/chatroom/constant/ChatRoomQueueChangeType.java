// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.chatroom.constant;

public enum ChatRoomQueueChangeType {
    undefined,
    /** An entry was added or changed. */
    OFFER,
    /** An entry was taken out. */
    POLL
}
