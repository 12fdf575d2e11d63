// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: makes chat-room messages
// from the logged-in account. Text and custom messages can be sent; tip messages are local lines.
package com.evveza.im.business.chatroom;

import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.evveza.im.business.message.entity.MsgAttachment;
import com.evveza.im.server.ImClient;

import java.util.Map;
import java.util.UUID;

public class ChatRoomMessageBuilder {

    public static ChatRoomMessage createTextMessage(long roomId, String text) {
        ChatRoomMessage message = create(roomId, MsgTypeEnum.text);
        message.setText(text);
        return message;
    }

    /** A tip line; set its text with setText. */
    public static ChatRoomMessage createTipMessage(long roomId) {
        return create(roomId, MsgTypeEnum.tip);
    }

    public static ChatRoomMessage createCustomMessage(long roomId, MsgAttachment attachment) {
        ChatRoomMessage message = create(roomId, MsgTypeEnum.custom);
        message.setAttachment(attachment);
        return message;
    }

    public static ChatRoomMessage createCustomMessage(long roomId, String text, MsgAttachment attachment,
                                                      Map<String, String> remoteExt) {
        ChatRoomMessage message = createCustomMessage(roomId, attachment);
        message.setText(text);
        message.setRemoteExt(remoteExt);
        return message;
    }

    private static ChatRoomMessage create(long roomId, MsgTypeEnum type) {
        return new ChatRoomMessage(UUID.randomUUID().toString(), roomId, ImClient.get().getAccount(),
                type, ImClient.CLIENT_TYPE_ANDROID, System.currentTimeMillis());
    }
}
