package com.dratavan.xchat_android_core.room.pk.event;

/**
 * Posted on EventBus when the current PK's countdown reached its end.
 */
public class PKTimeFinishEvent {
}
