// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: whether a seat's
// microphone is open or muted.
package com.evveza.im.business.chatroom.constant;

public enum MicroMICStatus {
    OPEN(0),
    MUTE(1);

    private final int value;

    MicroMICStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
