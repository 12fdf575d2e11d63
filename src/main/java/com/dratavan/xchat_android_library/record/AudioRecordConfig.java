package com.dratavan.xchat_android_library.record;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * Settings of an ExtAudioRecorder. Uncompressed records 16-bit mono PCM from the microphone at
 * 44.1 kHz into a WAV file; otherwise the platform MediaRecorder writes AMR into a 3GP file.
 */
public class AudioRecordConfig {

    private final boolean uncompressed;

    private AudioRecordConfig(Builder builder) {
        this.uncompressed = builder.uncompressed;
    }

    public boolean isUncompressed() {
        return uncompressed;
    }

    public int getAudioSource() {
        return MediaRecorder.AudioSource.MIC;
    }

    public int getSampleRate() {
        return 44100;
    }

    public int getChannelConfig() {
        return AudioFormat.CHANNEL_IN_MONO;
    }

    public int getAudioFormat() {
        return AudioFormat.ENCODING_PCM_16BIT;
    }

    public short getChannels() {
        return 1;
    }

    public short getBitsPerSample() {
        return 16;
    }

    public static class Builder {

        private boolean uncompressed;

        public Builder setUncompressed(boolean uncompressed) {
            this.uncompressed = uncompressed;
            return this;
        }

        public AudioRecordConfig build() {
            return new AudioRecordConfig(this);
        }
    }
}
