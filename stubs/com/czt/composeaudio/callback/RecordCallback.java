// Stand-in for ComposeAudio (com.czt.composeaudio.callback), not served: what AudioRecorder reports
// on the main thread.
package com.czt.composeaudio.callback;

public interface RecordCallback {

    void onRecordStarted();

    /** {@code length} is the recorded time so far in milliseconds. */
    void onRecordProgress(int volume, long length);

    /** Stopped before the shortest allowed recording; the file is not kept. */
    void onRecordTooShort();

    void onRecordFinished();
}
