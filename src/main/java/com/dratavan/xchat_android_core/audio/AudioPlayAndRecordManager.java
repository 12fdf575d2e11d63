package com.dratavan.xchat_android_core.audio;

import android.content.Context;
import android.media.AudioManager;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

/**
 * One player and one recorder for voice intros: the screens take them from here, set the data
 * source on the player, and start and stop through the manager. The player is the same for every
 * screen, so a screen's player still plays after another screen took it and released it.
 */
public class AudioPlayAndRecordManager {

    /**
     * Voice intros are short; the recorder stops by itself after this many seconds.
     */
    private static final int MAX_RECORD_SECONDS = 60;

    private static final AudioPlayAndRecordManager INSTANCE = new AudioPlayAndRecordManager();

    private AudioPlayer audioPlayer;
    private AudioRecorder audioRecorder;

    public static AudioPlayAndRecordManager getInstance() {
        return INSTANCE;
    }

    private AudioPlayAndRecordManager() {
    }

    /**
     * The player, stopped, now reporting to the listener.
     */
    public AudioPlayer getAudioPlayer(Context context, OnPlayListener listener) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(BasicConfig.INSTANCE.getAppContext());
        }
        audioPlayer.stop();
        audioPlayer.setOnPlayListener(listener);
        return audioPlayer;
    }

    /**
     * Plays the player's data source through the music stream.
     */
    public void play() {
        if (audioPlayer != null) {
            audioPlayer.start(AudioManager.STREAM_MUSIC);
        }
    }

    public void stopPlay() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    public boolean isPlaying() {
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    /**
     * A new AAC recorder reporting to the callback.
     */
    public AudioRecorder getAudioRecorder(Context context, IAudioRecordCallback callback) {
        if (audioRecorder != null) {
            audioRecorder.destroyAudioRecorder();
        }
        audioRecorder = new AudioRecorder(context, RecordType.AAC, MAX_RECORD_SECONDS, callback);
        return audioRecorder;
    }

    public void startRecord() {
        if (audioRecorder != null) {
            audioRecorder.startRecord();
        }
    }

    /**
     * Ends the recording; a cancelled one is thrown away.
     */
    public void stopRecord(boolean cancel) {
        if (audioRecorder != null && audioRecorder.isRecording()) {
            audioRecorder.completeRecord(cancel);
        }
    }

    /**
     * Stops the player, which then reports to no one, and drops the recorder.
     */
    public void release() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.setOnPlayListener(null);
        }
        if (audioRecorder != null) {
            audioRecorder.destroyAudioRecorder();
            audioRecorder = null;
        }
    }
}
