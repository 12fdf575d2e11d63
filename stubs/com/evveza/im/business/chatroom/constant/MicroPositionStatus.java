// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: whether a seat is locked.
package com.evveza.im.business.chatroom.constant;

public enum MicroPositionStatus {
    UNLOCK(0),
    LOCK(1);

    private final int value;

    MicroPositionStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
