// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: what a notification
// message (MsgTypeEnum.notification) reports.
package com.evveza.im.business.chatroom.constant;

public enum ChatRoomNotifyType {
    /** A member entered; the source is the member. */
    ENTER,
    /** A member left or was put out; the source is the member. */
    EXIT,
    /** Members were put on the blacklist; they are the targets. */
    ADD_BLACK,
    REMOVE_BLACK,
    ADD_MUTE,
    REMOVE_MUTE,
    /** Roles changed; notifyExt holds "old_role_id" and "new_role_id", the targets are the members. */
    MEMBER_ROLE_UPDATE,
    MEMBER_INFO_UPDATED,
    CHAT_ROOM_INFO_UPDATED,
    /** Seats were locked, unlocked, muted or opened; getMicros() holds the changed seats. */
    MICRO_STATUS_CHANGE,
    /** Members went up, down or between seats; getMicros() holds the changed seats. */
    MICRO_MEMBER_CHANGE,
    CLOSED,
    ROOM_MUTE_ENABLE,
    ROOM_MUTE_DISABLE
}
