// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: the account's link to a
// chat room (ChatRoomStatusChangeData).
package com.evveza.im.business.chatroom.constant;

public enum ChatRoomStatus {
    UNDEFINED,
    ENTERING,
    ENTER_FAILED,
    IN_ROOM,
    LOSE_CONNECTION,
    SERVER_KICKED
}
