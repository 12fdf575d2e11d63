// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: why the account was put
// out of a chat room (ChatRoomKickOutEvent.getReason()).
package com.evveza.im.business.chatroom.constant;

public enum ChatRoomKickOutReason {
    /** The room no longer exists. */
    CHAT_ROOM_INVALID(1),
    /** A manager or the owner kicked the member. */
    KICK_OUT_BY_PERSON(2),
    /** The same account entered the room from another client. */
    KICK_OUT_BY_CONFLICT_LOGIN(3),
    /** The member was put on the room's blacklist. */
    BE_BLACKLISTED(4);

    private final int value;

    ChatRoomKickOutReason(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
