package com.dratavan.xchat_android_core.room.pk.event;

/**
 * Posted on EventBus when the current PK's data (members, scores) changed.
 */
public class PKDataUpdateEvent {
}
