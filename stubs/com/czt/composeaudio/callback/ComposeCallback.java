// Stand-in for ComposeAudio (com.czt.composeaudio.callback), not served: the result of decoding a
// background music file to PCM (AudioComposer.decodeAudio), reported on the main thread.
package com.czt.composeaudio.callback;

public interface ComposeCallback {

    /** The background music is decoded and ready to be mixed. */
    void onBackgroundProgress();

    void onBgmComposeFail();
}
