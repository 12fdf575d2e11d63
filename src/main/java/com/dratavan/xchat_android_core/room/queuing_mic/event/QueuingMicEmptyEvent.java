package com.dratavan.xchat_android_core.room.queuing_mic.event;

/**
 * Posted on EventBus when the room's mic queue became empty.
 */
public class QueuingMicEmptyEvent {
}
