package com.dratavan.cutesound.friendcircle.helper;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.czt.composeaudio.config.AudioFileConfig;
import com.dratavan.cutesound.utils.DebugLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays back a fresh recording before it is kept: the recorder's raw PCM file (the format of
 * AudioFileConfig: mono 16-bit at its sample rate) straight through an AudioTrack. The listener
 * is told on the main thread when the sound starts and when it ends, to animate the volume
 * meter meanwhile.
 */
public class AuditionPlayer {

    public interface AuditionListener {
        void startVolumeAnimation();

        void stopVolumeAnimation();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AuditionListener auditionListener;
    private volatile Thread playThread;

    public void setAuditionListener(AuditionListener listener) {
        this.auditionListener = listener;
    }

    /**
     * Plays the PCM file at path from the start, stopping an audition still running.
     */
    public void play(final String path) {
        stop();
        Thread thread = new Thread(() -> playFile(path), "AuditionPlayer");
        thread.setDaemon(true);
        playThread = thread;
        thread.start();
    }

    public void stop() {
        Thread thread = playThread;
        playThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void playFile(String path) {
        int minBuffer = AudioTrack.getMinBufferSize(AudioFileConfig.SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int bufferSize = Math.max(minBuffer, 4096);
        AudioTrack track = null;
        post(true);
        try (InputStream in = new FileInputStream(path)) {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, AudioFileConfig.SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                    AudioTrack.MODE_STREAM);
            track.play();
            byte[] buffer = new byte[bufferSize];
            int read;
            while (playThread == Thread.currentThread() && (read = in.read(buffer)) > 0) {
                track.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            DebugLog.error("AuditionPlayer: " + e);
        } finally {
            if (track != null) {
                try {
                    track.stop();
                } catch (IllegalStateException ignored) {
                    // never started
                }
                track.release();
            }
            if (playThread == null || playThread == Thread.currentThread()) {
                post(false);
            }
        }
    }

    private void post(final boolean started) {
        handler.post(() -> {
            AuditionListener listener = auditionListener;
            if (listener == null) {
                return;
            }
            if (started) {
                listener.startVolumeAnimation();
            } else {
                listener.stopVolumeAnimation();
            }
        });
    }
}
