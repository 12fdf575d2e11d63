package com.dratavan.xchat_android_core.room.event;

/**
 * Leave mode of the current room was switched on or off.
 */
public class RoomLeaveModeEvent {
    private boolean leaveModeOpen;

    public boolean isLeaveModeOpen() {
        return leaveModeOpen;
    }

    public void setLeaveModeOpen(boolean leaveModeOpen) {
        this.leaveModeOpen = leaveModeOpen;
    }
}
