package com.dratavan.xchat_android_core.room.event;

import com.dratavan.xchat_android_core.room.bean.RoomInfo;

/**
 * Posted on EventBus with the room info room/get returned, tagged with the page that asked.
 */
public class RoomInfoEvent {
    private final int pageType;
    private final RoomInfo roomInfo;

    public RoomInfoEvent(int pageType, RoomInfo roomInfo) {
        this.pageType = pageType;
        this.roomInfo = roomInfo;
    }

    public int getPageType() {
        return pageType;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }
}
