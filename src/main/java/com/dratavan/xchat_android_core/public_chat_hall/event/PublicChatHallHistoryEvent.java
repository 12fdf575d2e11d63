package com.dratavan.xchat_android_core.public_chat_hall.event;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

/**
 * The public chat hall's recent history was loaded, newest first.
 */
public class PublicChatHallHistoryEvent {

    private final List<ChatRoomMessage> messages;

    public PublicChatHallHistoryEvent(List<ChatRoomMessage> messages) {
        this.messages = messages;
    }

    public List<ChatRoomMessage> getMessages() {
        return messages;
    }
}
