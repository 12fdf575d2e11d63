// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: one entry of a member fetch.
package com.evveza.im.business.chatroom.entity;

public class ChatRoomMemberWrapper {
    private final ChatRoomMember chatRoomMember;

    public ChatRoomMemberWrapper(ChatRoomMember chatRoomMember) {
        this.chatRoomMember = chatRoomMember;
    }

    public ChatRoomMember getChatRoomMember() {
        return chatRoomMember;
    }
}
