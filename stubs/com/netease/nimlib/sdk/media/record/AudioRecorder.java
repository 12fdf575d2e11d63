// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Records a voice into a file in the app's cache. The microphone is a device, so this recorder is
 * plain: it records silence, written as a real file of the record type (AAC in ADTS frames, or
 * AMR-NB) as long as the recording ran, and the callbacks hear the start, the maximum length and
 * the end like the real one's.
 */
public class AudioRecorder {

    private static final int AAC_SAMPLE_RATE = 16000;
    private static final int AAC_FRAME_SAMPLES = 1024;
    /**
     * The first four bytes of each ADTS header: MPEG-4, no CRC, AAC-LC, sampling index 8 (16 kHz),
     * mono, and the two high bits of the frame length (0 for a short frame).
     */
    private static final byte[] ADTS_HEADER = {(byte) 0xFF, (byte) 0xF1, 0x60, 0x40};
    /** A silent AAC-LC frame: one channel element with no scale factor bands (max_sfb 0), then END. */
    private static final byte[] AAC_SILENCE = {0x00, 0x00, 0x00, 0x07};
    private static final int AMR_FRAME_MILLIS = 20;
    /** An AMR-NB NO_DATA frame (frame type 15): its header byte alone. */
    private static final int AMR_NO_DATA = 0x7C;

    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean recording;
    private File file;
    private long startTime;

    private final Runnable reachedMax = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                callback.onRecordReachedMaxTime(maxDuration);
            }
        }
    };

    /** maxDuration in seconds. */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public void startRecord() {
        if (recording) {
            return;
        }
        callback.onRecordReady();
        file = new File(context.getCacheDir(), "audio_" + System.currentTimeMillis() + recordType.getFileSuffix());
        try (OutputStream out = new FileOutputStream(file)) {
            if (recordType == RecordType.AMR) {
                out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            }
        } catch (IOException e) {
            callback.onRecordFail();
            return;
        }
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(reachedMax, maxDuration * 1000L);
        callback.onRecordStart(file, recordType);
    }

    /** Ends the recording: cancel drops the file, else the callback gets it with its length. */
    public void completeRecord(boolean cancel) {
        if (!recording) {
            return;
        }
        handler.removeCallbacks(reachedMax);
        recording = false;
        long length = SystemClock.elapsedRealtime() - startTime;
        if (cancel) {
            file.delete();
            callback.onRecordCancel();
            return;
        }
        try (OutputStream out = new FileOutputStream(file, true)) {
            writeSilence(out, length);
        } catch (IOException e) {
            file.delete();
            callback.onRecordFail();
            return;
        }
        callback.onRecordSuccess(file, length, recordType);
    }

    private void writeSilence(OutputStream out, long millis) throws IOException {
        if (recordType == RecordType.AMR) {
            for (long t = 0; t < millis; t += AMR_FRAME_MILLIS) {
                out.write(AMR_NO_DATA);
            }
            return;
        }
        int frameLength = ADTS_HEADER.length + 3 + AAC_SILENCE.length;
        long frames = Math.round(millis * (double) AAC_SAMPLE_RATE / AAC_FRAME_SAMPLES / 1000);
        for (long i = 0; i < frames; i++) {
            out.write(ADTS_HEADER);
            // the rest of the 13-bit frame length, buffer fullness 0x7FF (variable rate), one raw block
            out.write(frameLength >> 3);
            out.write(((frameLength & 7) << 5) | 0x1F);
            out.write(0xFC);
            out.write(AAC_SILENCE);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /** Ends a recording still running (dropping it). */
    public void destroyAudioRecorder() {
        completeRecord(true);
    }
}
