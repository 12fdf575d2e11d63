// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays an audio file through android.media.MediaPlayer, reporting progress every 500 ms.
 */
public class AudioPlayer {

    private static final long PROGRESS_INTERVAL = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private OnPlayListener listener;
    private MediaPlayer player;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                if (listener != null) {
                    listener.onPlaying(player.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    /**
     * This stub ignores the context, which the SDK's player takes in for its own audio setup.
     */
    public AudioPlayer(Context context) {
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    /** Plays the data source on the given stream (AudioManager.STREAM_...). */
    public void start(int audioStreamType) {
        stopPlayer();
        MediaPlayer p = new MediaPlayer();
        player = p;
        try {
            p.setAudioStreamType(audioStreamType);
            p.setDataSource(path);
            p.setOnCompletionListener(mp -> {
                stopPlayer();
                if (listener != null) {
                    listener.onCompletion();
                }
            });
            p.setOnErrorListener((mp, what, extra) -> {
                stopPlayer();
                if (listener != null) {
                    listener.onError("media error " + what + "/" + extra);
                }
                return true;
            });
            p.prepare();
            if (listener != null) {
                listener.onPrepared();
            }
            p.start();
            handler.post(progress);
        } catch (Exception e) {
            stopPlayer();
            if (listener != null) {
                listener.onError(String.valueOf(e.getMessage()));
            }
        }
    }

    /** Stops playing; the listener hears onInterrupt when it was playing. */
    public void stop() {
        boolean playing = isPlaying();
        stopPlayer();
        if (playing && listener != null) {
            listener.onInterrupt();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private void stopPlayer() {
        handler.removeCallbacks(progress);
        if (player != null) {
            MediaPlayer p = player;
            player = null;
            p.release();
        }
    }
}
