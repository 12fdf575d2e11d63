// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: one seat (mic position) of a
// chat room: its position, lock and microphone state, who sits on it, and its extension.
package com.evveza.im.business.chatroom.entity;

import com.evveza.im.business.chatroom.constant.MicroMICStatus;
import com.evveza.im.business.chatroom.constant.MicroPositionStatus;

import java.util.HashMap;
import java.util.Map;

public class MicroInfo {
    private final int position;
    private final MicroPositionStatus positionStatus;
    private final MicroMICStatus micStatus;
    private final ChatRoomMember chatRoomMember;
    private final Map<String, String> ext;

    public MicroInfo(int position, MicroPositionStatus positionStatus, MicroMICStatus micStatus,
                     ChatRoomMember chatRoomMember, Map<String, String> ext) {
        this.position = position;
        this.positionStatus = positionStatus;
        this.micStatus = micStatus;
        this.chatRoomMember = chatRoomMember;
        this.ext = ext == null ? new HashMap<>() : new HashMap<>(ext);
    }

    public int getPosition() {
        return position;
    }

    public MicroPositionStatus getPositionStatus() {
        return positionStatus;
    }

    public MicroMICStatus getMicStatus() {
        return micStatus;
    }

    /** The member on the seat, null when it is empty. */
    public ChatRoomMember getChatRoomMember() {
        return chatRoomMember;
    }

    /** Never null. */
    public Map<String, String> getExt() {
        return ext;
    }

    @Override
    public String toString() {
        return "MicroInfo{position=" + position + ", positionStatus=" + positionStatus
                + ", micStatus=" + micStatus + ", member="
                + (chatRoomMember == null ? "none" : String.valueOf(chatRoomMember.getUserId()))
                + ", ext=" + ext + "}";
    }
}
