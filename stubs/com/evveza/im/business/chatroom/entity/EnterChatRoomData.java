// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: the request to enter a chat
// room: the room id and the entry token the app server gave for it.
package com.evveza.im.business.chatroom.entity;

public class EnterChatRoomData {
    private long roomId;
    private String token;

    public EnterChatRoomData(long roomId) {
        this.roomId = roomId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "EnterChatRoomData{roomId=" + roomId + ", token='" + token + "'}";
    }
}
