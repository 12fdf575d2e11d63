package com.dratavan.xchat_android_core.room.event;

/**
 * Posted on EventBus when the user left the room, so the room's screens close.
 */
public class ExitRoomEvent {
}
