/*
 * Turns one NIM chat-room message into the SDK's message. The type is narrowed to four kinds,
 * string ids become longs, and the body is set as text plus an attachment or a notification
 * depending on the type. The two extension maps are copied through AppChatRoomExtensionHelper into
 * fresh string maps.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.dratavan.xchat_android_core.room.helper.AppChatRoomExtensionHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts a NIM chat-room message into the chat-room SDK's form: its id, room, sender, time,
 * text, custom attachment or notification, and the sender's extension.
 */
public class AppChatRoomMessage {

    public static ChatRoomMessage convert(com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage message) {
        // A null message gives null, unlike the room-info converter, which always returns an
        // object.
        if (message == null) {
            return null;
        }
        MsgTypeEnum type;
        // Only tip, notification and custom keep their kind. Any other NIM type is passed on as
        // text.
        switch (message.getMsgType()) {
            case tip:
                type = MsgTypeEnum.tip;
                break;
            case notification:
                type = MsgTypeEnum.notification;
                break;
            case custom:
                type = MsgTypeEnum.custom;
                break;
            default:
                type = MsgTypeEnum.text;
                break;
        }
        // The session and sender ids go through toLong, so a null or non-numeric id becomes 0.
        ChatRoomMessage result = new ChatRoomMessage(message.getUuid(), toLong(message.getSessionId()),
                toLong(message.getFromAccount()), type, 0, message.getTime());
        // The text is set for every type, so a custom or notification message also keeps its raw
        // content.
        result.setText(message.getContent());
        // A custom message without an attachment gets none, while a notification is converted from
        // the whole message rather than from its attachment.
        if (type == MsgTypeEnum.custom && message.getAttachment() != null) {
            result.setAttachment(AppMsgAttachment.convert(message.getAttachment()));
        } else if (type == MsgTypeEnum.notification) {
            result.setNotification(AppChatRoomNotification.convert(message));
        }
        if (message.getChatRoomMessageExtension() != null
                && message.getChatRoomMessageExtension().getSenderExtension() != null) {
            Map<String, String> customInfo = new HashMap<>();
            // customInfo is set only when NIM supplied a sender extension; otherwise it is left
            // unset.
            AppChatRoomExtensionHelper.setExtension(message.getChatRoomMessageExtension().getSenderExtension(), customInfo);
            result.setCustomInfo(customInfo);
        }
        if (message.getRemoteExtension() != null) {
            Map<String, String> remoteExt = new HashMap<>();
            AppChatRoomExtensionHelper.setExtension(message.getRemoteExtension(), remoteExt);
            result.setRemoteExt(remoteExt);
        }
        return result;
    }

    /**
     * Maps null, and any string Long.parseLong rejects, to 0. For example, "12a" gives 0 and "42"
     * gives 42.
     */
    private static long toLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
