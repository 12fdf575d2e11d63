package com.evveza.wy.audio.entity;

/**
 * Engine settings handed to native init, which reads DebugMode by its field name.
 */
public class AudioConfig {
    public String appId;
    public String packageName;
    public String signalIp;
    public int signalPort;
    public boolean DebugMode;
    public String logDir;
    public boolean developMode;
    /** Sample rate and channel count of the recorded audio frames. */
    public int sampleRate;
    public int channels;

    public static AudioConfig defaultConfig() {
        AudioConfig config = new AudioConfig();
        config.sampleRate = 44100;
        config.channels = 1;
        return config;
    }
}
