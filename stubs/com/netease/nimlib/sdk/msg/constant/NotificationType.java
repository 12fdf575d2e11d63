// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.msg.constant;

/**
 * Kinds of notification message the server makes.
 */
public enum NotificationType {
    undefined,
    ChatRoomMemberIn,
    ChatRoomMemberExit,
    ChatRoomMemberBlackAdd,
    ChatRoomMemberBlackRemove,
    ChatRoomMemberMuteAdd,
    ChatRoomMemberMuteRemove,
    ChatRoomManagerAdd,
    ChatRoomManagerRemove,
    ChatRoomInfoUpdated,
    ChatRoomClose,
    ChatRoomMyRoomRoleUpdated,
    ChatRoomRoomMuted,
    ChatRoomRoomDeMuted,
    ChatRoomQueueChange,
    ChatRoomQueueBatchChange
}
