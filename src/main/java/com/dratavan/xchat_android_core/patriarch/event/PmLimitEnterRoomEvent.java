package com.dratavan.xchat_android_core.patriarch.event;

/**
 * Parent mode forbids staying in the room; data is the notice to show before leaving it.
 */
public class PmLimitEnterRoomEvent {

    private final String data;

    public PmLimitEnterRoomEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
