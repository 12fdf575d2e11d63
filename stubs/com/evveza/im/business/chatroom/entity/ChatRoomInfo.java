// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: a chat room as the server
// reports it.
package com.evveza.im.business.chatroom.entity;

import java.util.Map;

public interface ChatRoomInfo {

    long getRoomId();

    /** The room's extension; never null. No call sets one here, so it is empty. */
    Map<String, String> getRemoteExt();

    /** Members in the room now. */
    int getOnlineCount();
}
