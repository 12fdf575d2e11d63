// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: the content of a notification
// message (MsgTypeEnum.notification).
package com.evveza.im.business.chatroom.entity;

import com.evveza.im.business.chatroom.constant.ChatRoomNotifyType;

import java.util.List;
import java.util.Map;

public interface ChatRoomNotification {

    ChatRoomNotifyType getNotifyType();

    /** Who caused the event (the member who entered, left, or acted). */
    ChatRoomMember getSource();

    /** The source member's extension; may be null. */
    Map<String, String> getRemoteExt();

    /** Extra data of the event (MEMBER_ROLE_UPDATE: "old_role_id", "new_role_id"); may be null. */
    Map<String, String> getNotifyExt();

    /** Set for CHAT_ROOM_INFO_UPDATED. */
    ChatRoomInfo getChatRoomInfo();

    /** The members the event is about; may be null. */
    List<ChatRoomMember> getTargets();

    /** The changed seats of MICRO_STATUS_CHANGE / MICRO_MEMBER_CHANGE; null otherwise. */
    List<MicroInfo> getMicros();
}
