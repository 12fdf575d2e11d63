/*
 * Records the microphone through a small state machine, and each public method checks the current
 * state before it acts. Uncompressed mode writes PCM from a worker thread into a shared
 * RandomAccessFile and adds the bytes written to payloadSize. The calling thread later reads
 * payloadSize after waiting for that worker thread to end. Compressed mode hands each step to
 * MediaRecorder. A call made in the wrong state, or a failure, moves the recorder to ERROR, and
 * after that only release does any work.
 */
package com.dratavan.xchat_android_library.record;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a file. Use: setOutputFile, prepare, start, stop, release.
 * <p>
 * Uncompressed (see AudioRecordConfig) reads PCM with AudioRecord on a worker thread and writes a
 * WAV file: prepare writes a header with zero sizes, stop fills in the sizes. Compressed hands the
 * work to MediaRecorder.
 */
public class ExtAudioRecorder {

    private static final String TAG = "ExtAudioRecorder";

    /**
     * Each successful step moves the state forward: the constructor sets INITIALIZING, prepare
     * sets READY, start sets RECORDING and stop sets STOPPED.
     */
    private enum State {INITIALIZING, READY, RECORDING, ERROR, STOPPED}

    /**
     * This is the length of the RIFF, fmt and data chunk headers that writeWavHeader writes, so
     * PCM data starts at this byte offset.
     */
    private static final int WAV_HEADER_SIZE = 44;

    private final AudioRecordConfig config;

    private AudioRecord audioRecorder;
    private MediaRecorder mediaRecorder;
    private String filePath;
    private RandomAccessFile randomAccessWriter;
    private int bufferSize;
    /**
     * It is volatile because the worker thread adds to it and stop reads it from another thread.
     */
    private volatile int payloadSize;
    private Thread recordThread;
    /**
     * It is volatile so that readLoop's loop check sees the STOPPED value that stop sets from the
     * calling thread.
     */
    private volatile State state;

    public ExtAudioRecorder(AudioRecordConfig config) {
        this.config = config;
        try {
            if (config.isUncompressed()) {
                int minBuffer = AudioRecord.getMinBufferSize(config.getSampleRate(),
                        config.getChannelConfig(), config.getAudioFormat());
                // The buffer holds one tenth of a second of audio: 44100 × 1 channel × 16 bits / 8
                // / 10 = 8820 bytes. The platform minimum is used when it is larger.
                bufferSize = Math.max(minBuffer, config.getSampleRate() * config.getChannels()
                        * config.getBitsPerSample() / 8 / 10);
                audioRecorder = new AudioRecord(config.getAudioSource(), config.getSampleRate(),
                        config.getChannelConfig(), config.getAudioFormat(), bufferSize);
                // Throwing here sends the recorder into the catch block below, so the object
                // exists but is in the ERROR state.
                if (audioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                    throw new IllegalStateException("AudioRecord initialization failed");
                }
            } else {
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }
            state = State.INITIALIZING;
        } catch (Exception e) {
            Log.e(TAG, "cannot create recorder", e);
            state = State.ERROR;
        }
    }

    public void setOutputFile(String path) {
        // The path can only be set before prepare. Calls in any other state are ignored and leave
        // the state unchanged.
        if (state != State.INITIALIZING) {
            return;
        }
        filePath = path;
        if (mediaRecorder != null) {
            mediaRecorder.setOutputFile(path);
        }
    }

    public void prepare() {
        if (state != State.INITIALIZING || filePath == null) {
            Log.e(TAG, "prepare() called in state " + state + " or without an output file");
            state = State.ERROR;
            return;
        }
        try {
            if (config.isUncompressed()) {
                randomAccessWriter = new RandomAccessFile(filePath, "rw");
                // Truncating the file stops bytes from an older recording being left after the new
                // data.
                randomAccessWriter.setLength(0);
                // This writes a placeholder header with zero sizes and leaves the file pointer at
                // byte 44, where the audio data will start.
                writeWavHeader(0);
                payloadSize = 0;
            } else {
                mediaRecorder.prepare();
            }
            state = State.READY;
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed", e);
            state = State.ERROR;
        }
    }

    public void start() {
        if (state != State.READY) {
            Log.e(TAG, "start() called in state " + state);
            state = State.ERROR;
            return;
        }
        if (config.isUncompressed()) {
            audioRecorder.startRecording();
            // The state is set to RECORDING before the thread starts, so the loop condition in
            // readLoop holds on its first check.
            state = State.RECORDING;
            recordThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    readLoop();
                }
            }, TAG);
            recordThread.start();
        } else {
            mediaRecorder.start();
            state = State.RECORDING;
        }
    }

    private void readLoop() {
        byte[] buffer = new byte[bufferSize];
        while (state == State.RECORDING) {
            int read = audioRecorder.read(buffer, 0, buffer.length);
            // A read of zero bytes or a negative error code is skipped, and the loop keeps polling
            // until the state changes.
            if (read <= 0) {
                continue;
            }
            try {
                randomAccessWriter.write(buffer, 0, read);
                payloadSize += read;
            } catch (IOException e) {
                Log.e(TAG, "writing audio failed", e);
                // On a write failure only the worker thread ends; the state stays RECORDING, and
                // payloadSize still counts the bytes written so far.
                return;
            }
        }
    }

    /**
     * Ends the recording; for WAV the header then gets its final sizes.
     */
    public void stop() {
        if (state != State.RECORDING) {
            Log.e(TAG, "stop() called in state " + state);
            state = State.ERROR;
            return;
        }
        // STOPPED is set first so that readLoop leaves its loop.
        state = State.STOPPED;
        if (config.isUncompressed()) {
            audioRecorder.stop();
            try {
                // Waiting for the thread means its last write is finished and payloadSize is final
                // before the header is rewritten.
                recordThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            try {
                // The header is rewritten with the real sizes. For example, 2 seconds of audio is
                // 176400 data bytes, which gives a RIFF size of 176436.
                writeWavHeader(payloadSize);
                randomAccessWriter.close();
            } catch (IOException e) {
                Log.e(TAG, "finishing the WAV file failed", e);
                state = State.ERROR;
                try {
                    // Closing the file once more releases it when the failure came from writing
                    // the header.
                    randomAccessWriter.close();
                } catch (IOException closeError) {
                    Log.e(TAG, "closing the file failed", closeError);
                }
            }
        } else {
            mediaRecorder.stop();
        }
    }

    /**
     * Frees the recorder; a recording still running is stopped first.
     */
    public void release() {
        if (state == State.RECORDING) {
            // Going through stop means a WAV that is still being recorded gets its final sizes
            // before the recorder is freed.
            stop();
        } else if (state == State.READY && randomAccessWriter != null) {
            try {
                randomAccessWriter.close();
            } catch (IOException e) {
                Log.e(TAG, "closing the file failed", e);
            }
        }
        if (audioRecorder != null) {
            audioRecorder.release();
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
    }

    private void writeWavHeader(int dataSize) throws IOException {
        int sampleRate = config.getSampleRate();
        short channels = config.getChannels();
        short bits = config.getBitsPerSample();
        randomAccessWriter.seek(0);
        randomAccessWriter.writeBytes("RIFF");
        // RandomAccessFile writes integers big-endian, but WAV stores them little-endian, hence
        // the byte reversal. The RIFF size is the file length minus the 8 bytes of "RIFF" and this
        // field.
        randomAccessWriter.writeInt(Integer.reverseBytes(36 + dataSize));
        randomAccessWriter.writeBytes("WAVE");
        randomAccessWriter.writeBytes("fmt ");
        // The fmt chunk is 16 bytes long for PCM.
        randomAccessWriter.writeInt(Integer.reverseBytes(16));
        randomAccessWriter.writeShort(Short.reverseBytes((short) 1)); // PCM
        randomAccessWriter.writeShort(Short.reverseBytes(channels));
        randomAccessWriter.writeInt(Integer.reverseBytes(sampleRate));
        // The byte rate is 44100 × 1 × 16 / 8 = 88200, and the block align on the next line is 1 ×
        // 16 / 8 = 2.
        randomAccessWriter.writeInt(Integer.reverseBytes(sampleRate * channels * bits / 8));
        randomAccessWriter.writeShort(Short.reverseBytes((short) (channels * bits / 8)));
        randomAccessWriter.writeShort(Short.reverseBytes(bits));
        randomAccessWriter.writeBytes("data");
        randomAccessWriter.writeInt(Integer.reverseBytes(dataSize));
        // The pointer is moved past the data, so later writes append after the header instead of
        // overwriting it.
        randomAccessWriter.seek(WAV_HEADER_SIZE + dataSize);
    }
}
