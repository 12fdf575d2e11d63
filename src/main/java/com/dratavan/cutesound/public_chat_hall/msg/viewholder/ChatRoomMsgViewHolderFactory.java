/*
 * Maps a hall message to the holder class that binds it, and lists every such class so an adapter
 * can register them all up front.
 */
package com.dratavan.cutesound.public_chat_hall.msg.viewholder;

import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.Arrays;
import java.util.List;

/**
 * Which row holder binds a public-chat-hall message: gifts get the gift row, everything else the
 * text row.
 */
public class ChatRoomMsgViewHolderFactory {

    /**
     * Every class that getViewHolderByType can return must also appear here.
     */
    private static final List<Class<? extends ChatRoomMsgViewHolderBase>> VIEW_HOLDERS = Arrays.asList(
            ChatRoomMsgViewHolderText.class,
            ChatRoomMsgViewHolderGift.class);

    public static List<Class<? extends ChatRoomMsgViewHolderBase>> getAllViewHolders() {
        return VIEW_HOLDERS;
    }

    public static Class<? extends ChatRoomMsgViewHolderBase> getViewHolderByType(ChatRoomMessage message) {
        // Only the attachment type decides. A GiftAttachment picks the gift row; anything else,
        // including no attachment, gets the text row.
        if (message.getAttachment() instanceof GiftAttachment) {
            return ChatRoomMsgViewHolderGift.class;
        }
        return ChatRoomMsgViewHolderText.class;
    }
}
