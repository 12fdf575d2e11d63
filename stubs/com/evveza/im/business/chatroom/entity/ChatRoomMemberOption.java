// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: names one member of one room
// for an operation on it (ChatRoomService.kickMember).
package com.evveza.im.business.chatroom.entity;

import java.util.Map;

public class ChatRoomMemberOption {
    private final long roomId;
    private final long userId;
    private boolean enable = true;
    private Map<String, String> notifyExt;

    public ChatRoomMemberOption(long roomId, long userId) {
        this.roomId = roomId;
        this.userId = userId;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getUserId() {
        return userId;
    }

    /** Whether the operation sets (true) or clears (false) the mark it is used for. */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** Sent to the member concerned with the operation's event. */
    public Map<String, String> getNotifyExt() {
        return notifyExt;
    }

    public void setNotifyExt(Map<String, String> notifyExt) {
        this.notifyExt = notifyExt;
    }
}
