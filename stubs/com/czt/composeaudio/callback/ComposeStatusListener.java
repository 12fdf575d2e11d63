// Stand-in for ComposeAudio (com.czt.composeaudio.callback), not served: the result of mixing
// (AudioComposer.composeAudio), reported on the main thread.
package com.czt.composeaudio.callback;

public interface ComposeStatusListener {

    void onComposeComplete();

    void onComposeFail();
}
