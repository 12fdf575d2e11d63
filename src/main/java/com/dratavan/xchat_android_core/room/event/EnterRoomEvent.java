/*
 * Event object carrying a room id, which the constructor sets to 0.
 */
package com.dratavan.xchat_android_core.room.event;

/**
 * 进入房间
 */
public class EnterRoomEvent {

    public long roomId;

    public EnterRoomEvent() {
        this.roomId = 0;
    }
}
