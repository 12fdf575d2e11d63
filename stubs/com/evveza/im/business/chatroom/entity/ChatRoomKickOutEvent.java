// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: the account was put out of
// a chat room; reported to ChatRoomServiceObserver.observeKickOutEvent.
package com.evveza.im.business.chatroom.entity;

import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;

import java.util.Map;

public class ChatRoomKickOutEvent {
    private final long roomId;
    private final ChatRoomKickOutReason reason;
    private final Map<String, String> notifyExt;

    public ChatRoomKickOutEvent(long roomId, ChatRoomKickOutReason reason, Map<String, String> notifyExt) {
        this.roomId = roomId;
        this.reason = reason;
        this.notifyExt = notifyExt;
    }

    public long getRoomId() {
        return roomId;
    }

    public ChatRoomKickOutReason getReason() {
        return reason;
    }

    /** The notify extension the kicker attached (ChatRoomMemberOption.setNotifyExt); empty if none. */
    public Map<String, String> getNotifyExt() {
        return notifyExt;
    }

    /** The extension the event carries to this client: the kicker's notify extension, as above. */
    public Map<String, String> getRemoteExt() {
        return notifyExt;
    }

    @Override
    public String toString() {
        return "ChatRoomKickOutEvent{roomId=" + roomId + ", reason=" + reason + ", notifyExt=" + notifyExt + "}";
    }
}
