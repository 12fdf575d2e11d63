// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: a change of the account's
// link to a chat room, reported to ChatRoomServiceObserver.observeOnlineStatus.
package com.evveza.im.business.chatroom.entity;

import com.evveza.im.business.chatroom.constant.ChatRoomStatus;

public class ChatRoomStatusChangeData {
    private final long chatRoomId;
    private final ChatRoomStatus chatRoomStatus;

    public ChatRoomStatusChangeData(long chatRoomId, ChatRoomStatus chatRoomStatus) {
        this.chatRoomId = chatRoomId;
        this.chatRoomStatus = chatRoomStatus;
    }

    public long getChatRoomId() {
        return chatRoomId;
    }

    public ChatRoomStatus getChatRoomStatus() {
        return chatRoomStatus;
    }

    @Override
    public String toString() {
        return "ChatRoomStatusChangeData{chatRoomId=" + chatRoomId + ", chatRoomStatus=" + chatRoomStatus + "}";
    }
}
