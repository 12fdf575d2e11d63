package com.dratavan.xchat_android_core.room.event;

/**
 * Posted on EventBus when the room's data must be loaded again (e.g. after the IM reconnected).
 */
public class RoomRefreshEvent {
}
