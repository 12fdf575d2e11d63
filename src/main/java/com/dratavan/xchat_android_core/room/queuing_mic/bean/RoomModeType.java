package com.dratavan.xchat_android_core.room.queuing_mic.bean;

/**
 * Values of RoomInfo.roomModeType.
 */
public class RoomModeType {
    /**
     * Queuing-mic mode: members queue for the seats.
     */
    public static final Integer OPEN_MICRO_MODE = 1;
}
