/*
 * Maps a NIM kick-out event onto the chat-room SDK's event. The room id becomes a long, the reason
 * becomes the SDK's enum and the extension values become strings.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts a NIM kick-out event into the chat-room SDK's form.
 */
public class AppChatRoomKickOutEvent {

    public static ChatRoomKickOutEvent convert(com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent event) {
        long roomId = 0;
        try {
            // A null or unparsable room id gives 0.
            roomId = Long.parseLong(event.getRoomId());
        } catch (NumberFormatException e) {
            roomId = 0;
        }
        ChatRoomKickOutReason reason;
        // Only an invalid room and a blacklisting keep their own reason. A manager's kick and
        // every other NIM reason become KICK_OUT_BY_PERSON.
        switch (event.getReason()) {
            case CHAT_ROOM_INVALID:
                reason = ChatRoomKickOutReason.CHAT_ROOM_INVALID;
                break;
            case BE_BLACKLISTED:
                reason = ChatRoomKickOutReason.BE_BLACKLISTED;
                break;
            case KICK_OUT_BY_MANAGER:
            default:
                reason = ChatRoomKickOutReason.KICK_OUT_BY_PERSON;
                break;
        }
        Map<String, String> notifyExt = new HashMap<>();
        if (event.getExtension() != null) {
            for (Map.Entry<String, Object> entry : event.getExtension().entrySet()) {
                // Each value goes through String.valueOf, so a null value is stored as the text
                // "null", whereas AppChatRoomInfo keeps null.
                notifyExt.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return new ChatRoomKickOutEvent(roomId, reason, notifyExt);
    }
}
