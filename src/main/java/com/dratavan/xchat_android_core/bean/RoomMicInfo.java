package com.dratavan.xchat_android_core.bean;

import com.evveza.im.business.chatroom.constant.MicroMICStatus;
import com.evveza.im.business.chatroom.constant.MicroPositionStatus;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;

import java.util.Map;

/**
 * One mic seat of a room: its position (-1 is the owner's seat), whether it is locked
 * (posState 1) and whether its mic is muted (micState 1), who sits on it and the seat's extra
 * data from the chat-room SDK.
 */
public class RoomMicInfo {

    private int position;
    private int posState;
    private int micState;
    private ChatRoomMember chatRoomMember;
    private Map<String, String> ext;

    public RoomMicInfo(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosState() {
        return posState;
    }

    public void setPosState(MicroPositionStatus status) {
        this.posState = status == null ? MicroPositionStatus.UNLOCK.getValue() : status.getValue();
    }

    public void setMicState(MicroMICStatus status) {
        this.micState = status == null ? MicroMICStatus.OPEN.getValue() : status.getValue();
    }

    public boolean isMicLock() {
        return posState == MicroPositionStatus.LOCK.getValue();
    }

    public boolean isMicMute() {
        return micState == MicroMICStatus.MUTE.getValue();
    }

    public ChatRoomMember getChatRoomMember() {
        return chatRoomMember;
    }

    public void setChatRoomMember(ChatRoomMember chatRoomMember) {
        this.chatRoomMember = chatRoomMember;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        return "RoomMicInfo{position=" + position + ", posState=" + posState + ", micState=" + micState + '}';
    }
}
