/*
 * Builds the chat-room SDK's room info from NIM's. The string room id becomes a long, the online
 * count is copied, and each extension value is stored as a string.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.evveza.im.business.chatroom.entity.ChatRoomInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * A NIM chat room's info in the chat-room SDK's form.
 */
public class AppChatRoomInfo implements ChatRoomInfo {
    private long roomId;
    private int onlineCount;
    private Map<String, String> remoteExt = new HashMap<>();

    public static ChatRoomInfo convert(com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo chatRoomInfo) {
        AppChatRoomInfo info = new AppChatRoomInfo();
        // A null NIM info still yields an object with room id 0, online count 0 and an empty
        // extension map, so convert never returns null.
        if (chatRoomInfo == null) {
            return info;
        }
        try {
            // A null room id, or one that is not a decimal long (for example "abc", or one past
            // Long.MAX_VALUE), leaves the room id at 0.
            info.roomId = Long.parseLong(chatRoomInfo.getRoomId());
        } catch (NumberFormatException e) {
            info.roomId = 0;
        }
        info.onlineCount = chatRoomInfo.getOnlineUserCount();
        Map<String, Object> extension = chatRoomInfo.getExtension();
        if (extension != null) {
            for (Map.Entry<String, Object> entry : extension.entrySet()) {
                Object value = entry.getValue();
                // A null value stays null rather than becoming "null", while {"level": 3} is
                // stored as "3".
                info.remoteExt.put(entry.getKey(), value == null ? null : String.valueOf(value));
            }
        }
        return info;
    }

    @Override
    public long getRoomId() {
        return roomId;
    }

    @Override
    public Map<String, String> getRemoteExt() {
        return remoteExt;
    }

    @Override
    public int getOnlineCount() {
        return onlineCount;
    }
}
