/*
 * Wraps the room info of a NIM entry result for the chat-room SDK; AppChatRoomInfo does the actual
 * conversion.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.evveza.im.business.chatroom.entity.ChatRoomInfo;
import com.evveza.im.business.chatroom.entity.EnterChatRoomResultData;

/**
 * The result of entering a NIM chat room in the chat-room SDK's form.
 */
public class AppEnterChatRoomResultData implements EnterChatRoomResultData {
    private ChatRoomInfo chatRoomInfo;

    public static EnterChatRoomResultData convert(com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData resultData) {
        AppEnterChatRoomResultData data = new AppEnterChatRoomResultData();
        // A null result passes null on, so chatRoomInfo is still a non-null empty info with room
        // id 0.
        data.chatRoomInfo = AppChatRoomInfo.convert(resultData == null ? null : resultData.getRoomInfo());
        return data;
    }

    @Override
    public ChatRoomInfo getChatRoomInfo() {
        return chatRoomInfo;
    }
}
