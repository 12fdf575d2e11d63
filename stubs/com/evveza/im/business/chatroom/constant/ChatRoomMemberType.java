// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: the member kinds of a
// room. fetchRoomMembersByType takes NORMAL (members in the room now) or BLOCK (the blacklist);
// the values are also the role ids in ChatRoomMember.getRole() and in the "old_role_id" /
// "new_role_id" entries of a MEMBER_ROLE_UPDATE notification.
package com.evveza.im.business.chatroom.constant;

public enum ChatRoomMemberType {
    NORMAL(1),
    MANAGER(2),
    OWNER(3),
    BLOCK(4);

    private final int value;

    ChatRoomMemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
