/*
 * Abstract audio engine API plus a process-wide singleton with static configuration. The static
 * setters write into one shared AudioConfig, and create builds an AudioEngineImpl from that config
 * on the first call and returns the same instance afterward. destroy tears the engine down through
 * doDestroy and clears the reference, so the next create builds a fresh engine. Calls on an
 * instance are meaningful only between create and destroy.
 */
package com.evveza.wy.audio;

import android.content.Context;

import com.evveza.wy.audio.constant.AudioRecordQuality;
import com.evveza.wy.audio.constant.AudioRole;
import com.evveza.wy.audio.entity.AudioConfig;

public abstract class AudioEngine {
    /**
     * Shared by every engine and kept across destroy. The values present when create runs are the
     * ones the constructor passes to native initialization, and the constructor also writes appId
     * and packageName into this object.
     */
    private static AudioConfig config = AudioConfig.defaultConfig();
    private static AudioEngine mInstance = null;

    public abstract int adjustAudioMixingVolume(int volume);

    public abstract int adjustRecordingSignalVolume(int volume);

    public abstract void closeCdn();

    abstract void doDestroy();

    public abstract void enableAudioVolumeIndication(int interval, int smooth);

    public abstract long getAudioMixingCurrentPosition();

    public abstract long getAudioMixingDuration();

    public abstract void joinChannel(long roomId, long uid);

    public abstract void leaveChannel();

    public abstract void muteAllRemoteAudioStreams(boolean mute);

    public abstract void muteLocalAudioStream(boolean mute);

    public abstract void openCdn(String cdnUrl, long coopId, String pwd);

    public abstract int pauseAudioMixing();

    public abstract int resumeAudioMixing();

    public abstract long setAudioMixingPosition(long pos);

    public abstract boolean setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker);

    public abstract void setMuteMicByChangeRole(boolean mute);

    public abstract void setParams(String key, String value);

    public abstract void setRole(AudioRole audioRole);

    public abstract int startAudioMixing(String filePath);

    public abstract boolean startAudioRecording(String filePath, AudioRecordQuality quality);

    public abstract int stopAudioMixing();

    public abstract boolean stopAudioRecording();

    public static synchronized AudioEngine create(Context context, String appId, AudioEngineHandler handler) throws Exception {
        AudioEngine audioEngine;
        synchronized (AudioEngine.class) {
            // Later calls ignore their arguments. For example, create(ctx, "a", h1) followed by
            // create(ctx, "b", h2) returns the first engine, which still reports to h1.
            if (mInstance == null) {
                mInstance = new AudioEngineImpl(context, appId, config, handler);
            }
            audioEngine = mInstance;
        }
        return audioEngine;
    }

    public static synchronized void destroy() {
        synchronized (AudioEngine.class) {
            // A second destroy, or one before any create, does nothing. Clearing the reference
            // after doDestroy lets the next create build a new engine with the current config.
            if (mInstance != null) {
                mInstance.doDestroy();
                mInstance = null;
            }
        }
    }

    public static void setSignalIp(String signalIp) {
        config.signalIp = signalIp;
    }

    public static void setSignalPort(int signalPort) {
        config.signalPort = signalPort;
    }

    public static void setDebugMode(boolean debugMode) {
        config.DebugMode = debugMode;
    }

    public static void setLogFileDir(String logDir) {
        config.logDir = logDir;
    }

    public static void setDevelopMode(boolean developMode) {
        config.developMode = developMode;
    }

    /**
     * Writes both capture fields together into the shared config.
     */
    public static void setRecordingAudioFrameParameters(int sampleRate, int channel) {
        config.sampleRate = sampleRate;
        config.channels = channel;
    }

    public void setChannelProfile(int profile) {
    }

    public void setAudioProfile(int audioProfile, int audioScenario) {
    }
}
