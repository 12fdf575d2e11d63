package com.evveza.wy.audio.constant;

/**
 * The value is what the native engine receives in changeRole: 1 broadcaster, 2 audience.
 */
public enum AudioRole {
    NO_ROLE(0),
    CLIENT_ROLE_BROADCASTER(1),
    CLIENT_ROLE_AUDIENCE(2);

    private final int value;

    AudioRole(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
