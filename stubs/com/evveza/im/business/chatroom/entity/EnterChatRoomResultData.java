// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: what a successful
// ChatRoomService.enterChatRoom returns.
package com.evveza.im.business.chatroom.entity;

public interface EnterChatRoomResultData {

    ChatRoomInfo getChatRoomInfo();
}
