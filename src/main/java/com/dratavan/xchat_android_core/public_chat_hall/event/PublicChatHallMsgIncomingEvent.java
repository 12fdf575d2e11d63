/*
 * Wraps one arriving message of the hall's room so that PublicChatHallModel can post it on
 * EventBus, one event per message.
 */
package com.dratavan.xchat_android_core.public_chat_hall.event;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/**
 * A new message arrived in the public chat hall.
 */
public class PublicChatHallMsgIncomingEvent {

    private final ChatRoomMessage chatRoomMessage;

    public PublicChatHallMsgIncomingEvent(ChatRoomMessage chatRoomMessage) {
        this.chatRoomMessage = chatRoomMessage;
    }

    public ChatRoomMessage getChatRoomMessage() {
        return chatRoomMessage;
    }
}
