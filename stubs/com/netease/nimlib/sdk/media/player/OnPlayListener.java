// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.media.player;

public interface OnPlayListener {

    void onPrepared();

    void onCompletion();

    /** Playing was stopped before the end. */
    void onInterrupt();

    void onError(String error);

    /** Progress, in milliseconds. */
    void onPlaying(long curPosition);
}
