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
 * source on the player, and start and stop through the manager.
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
     * A new player reporting to the listener (a null context means the application's).
     */
    public AudioPlayer getAudioPlayer(Context context, OnPlayListener listener) {
        release();
        audioPlayer = new AudioPlayer(context != null ? context : BasicConfig.INSTANCE.getAppContext());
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
     * Stops and drops the player and the recorder.
     */
    public void release() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.setOnPlayListener(null);
            audioPlayer = null;
        }
        if (audioRecorder != null) {
            audioRecorder.destroyAudioRecorder();
            audioRecorder = null;
        }
    }
}
