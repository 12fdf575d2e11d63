/*
 * Field-less event whose type alone signals opening the room introduction.
 */
package com.dratavan.xchat_android_core.room.event;

/**
 * 打开房间介绍的Event
 *
 */
public class OpenRoomIntroEvent {

    public OpenRoomIntroEvent() {
    }
}
