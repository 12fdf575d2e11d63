// Stand-in for ComposeAudio (com.czt.composeaudio.util), not served: the microphone is a device, so
// this recorder is plain - it writes silence in the recorder's PCM format (AudioFileConfig) for as
// long as it runs and reports start, progress (volume 0, elapsed ms) and the end like the real one.
// A recording shorter than five seconds is dropped and reported as too short.
package com.czt.composeaudio.util;

import android.os.Handler;
import android.os.Looper;

import com.czt.composeaudio.callback.RecordCallback;
import com.czt.composeaudio.config.AudioFileConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AudioRecorder {

    private static final long MIN_RECORD_MILLIS = 5000;
    private static final long TICK_MILLIS = 100;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile Recording current;

    /** Starts recording into {@code filePath}, replacing the file; a running recording stops first. */
    public static synchronized void startRecord(String filePath, RecordCallback callback) {
        stopRecord();
        Recording recording = new Recording(filePath, callback);
        current = recording;
        recording.start();
    }

    /** Stops the running recording, if any; its end is reported once the file is closed. */
    public static synchronized void stopRecord() {
        Recording recording = current;
        current = null;
        if (recording != null) {
            recording.running = false;
            recording.interrupt();
        }
    }

    private static final class Recording extends Thread {
        private final String filePath;
        private final RecordCallback callback;
        private volatile boolean running = true;

        Recording(String filePath, RecordCallback callback) {
            super("AudioRecorder");
            setDaemon(true);
            this.filePath = filePath;
            this.callback = callback;
        }

        @Override
        public void run() {
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long startedAt = System.nanoTime();
            long samplesWritten = 0;
            boolean ok = true;
            try (OutputStream out = new FileOutputStream(file)) {
                MAIN.post(callback::onRecordStarted);
                byte[] silence = new byte[(int) (AudioFileConfig.SAMPLE_RATE * TICK_MILLIS / 1000) * 4];
                while (true) {
                    long elapsed = (System.nanoTime() - startedAt) / 1000000;
                    long due = elapsed * AudioFileConfig.SAMPLE_RATE / 1000;
                    while (samplesWritten < due) {
                        int samples = (int) Math.min(due - samplesWritten, silence.length / 2);
                        out.write(silence, 0, samples * 2);
                        samplesWritten += samples;
                    }
                    if (!running) {
                        break;
                    }
                    final long length = elapsed;
                    MAIN.post(() -> callback.onRecordProgress(0, length));
                    try {
                        Thread.sleep(TICK_MILLIS);
                    } catch (InterruptedException e) {
                        // stopRecord: write up to now and end
                    }
                }
            } catch (IOException e) {
                ok = false;
            }
            long recordedMillis = samplesWritten * 1000 / AudioFileConfig.SAMPLE_RATE;
            if (!ok || recordedMillis < MIN_RECORD_MILLIS) {
                file.delete();
                MAIN.post(callback::onRecordTooShort);
            } else {
                MAIN.post(callback::onRecordFinished);
            }
        }
    }
}
