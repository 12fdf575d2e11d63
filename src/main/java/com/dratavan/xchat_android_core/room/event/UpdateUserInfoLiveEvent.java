/*
 * Event holding one in-room flag, false after construction and changed only through setInRoom.
 */
package com.dratavan.xchat_android_core.room.event;

/**
 * 更新用户状态直播与否
 *
 */

public class UpdateUserInfoLiveEvent {

    private boolean inRoom;

    public UpdateUserInfoLiveEvent() {
        inRoom = false;
    }

    public boolean isInRoom() {
        return inRoom;
    }

    public void setInRoom(boolean inRoom) {
        this.inRoom = inRoom;
    }
}
