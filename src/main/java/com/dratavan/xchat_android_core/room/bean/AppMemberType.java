package com.dratavan.xchat_android_core.room.bean;

/**
 * A member's role in a chat room. The values are the role ids of ChatRoomMember.getRole() and of
 * the "old_role_id"/"new_role_id" entries of a role-update notification; NORMAL, MANGER and OWNER
 * are the chat-room SDK's ChatRoomMemberType values.
 */
public enum AppMemberType {
    UNKNOWN(0),
    NORMAL(1),
    MANGER(2),
    OWNER(3),
    ROBOT(5),
    SUPER_ADMIN(6);

    private final int value;

    AppMemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
