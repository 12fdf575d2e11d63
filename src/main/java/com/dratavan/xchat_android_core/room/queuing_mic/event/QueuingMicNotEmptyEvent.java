package com.dratavan.xchat_android_core.room.queuing_mic.event;

/**
 * Posted on EventBus when someone is waiting in the room's mic queue.
 */
public class QueuingMicNotEmptyEvent {
}
