package com.evveza.wy.audio.constant;

/**
 * Quality of a channel recording. The value is what the native recorder receives.
 */
public enum AudioRecordQuality {
    LowQualityHighCompression(0);

    private final int value;

    AudioRecordQuality(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
