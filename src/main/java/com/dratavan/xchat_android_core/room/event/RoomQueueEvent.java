package com.dratavan.xchat_android_core.room.event;

import com.evveza.im.business.chatroom.entity.MicroInfo;

import java.util.List;

/**
 * The seats of the current room as the chat-room SDK reported them.
 */
public class RoomQueueEvent {
    private List<MicroInfo> microInfos;

    public List<MicroInfo> getMicroInfos() {
        return microInfos;
    }

    public RoomQueueEvent setMicroInfos(List<MicroInfo> microInfos) {
        this.microInfos = microInfos;
        return this;
    }
}
