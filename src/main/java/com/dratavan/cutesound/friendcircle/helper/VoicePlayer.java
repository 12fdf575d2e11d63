package com.dratavan.cutesound.friendcircle.helper;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dratavan.cutesound.friendcircle.listener.PlaybackListener;
import com.dratavan.cutesound.utils.DebugLog;

/**
 * The one player of 萌圈's voice works, background music and recordings: a work plays alone, so
 * starting one replaces whatever was playing. A screen sets the source (a url or a local file),
 * makes itself the listener and calls play; the listener hears the start, the position about ten
 * times a second, the end or a failure (see {@link PlaybackListener}). stop ends a playback
 * without telling the listener: the caller updates its own screen. Use it on the main thread.
 */
public final class VoicePlayer {

    private static final long PROGRESS_INTERVAL = 100;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static MediaPlayer player;
    private static String source;
    private static PlaybackListener listener;
    /**
     * True from play until the playback ends, fails or is stopped; a paused playback is still
     * playing.
     */
    private static boolean playing;
    private static boolean prepared;
    private static boolean paused;
    /**
     * True once the listener has been told that the current playback started.
     */
    private static boolean started;
    /**
     * A seek asked for before the player was prepared.
     */
    private static int pendingSeek;

    private static final Runnable PROGRESS_TASK = new Runnable() {
        @Override
        public void run() {
            if (player == null || !prepared || paused) {
                return;
            }
            long position = player.getCurrentPosition();
            PlaybackListener l = listener;
            if (l != null) {
                l.onProgress(position);
                l.onPlayProgress(position);
                l.onProgressChanged(position / 1000);
            }
            HANDLER.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private VoicePlayer() {
    }

    // region source

    public static void setUrl(String url) {
        source = url;
    }

    public static void setVoiceUrl(String url) {
        source = url;
    }

    public static void setVoicePath(String path) {
        source = path;
    }

    /**
     * Sets the source to play next; play starts it.
     */
    public static void load(String url) {
        source = url;
    }

    // endregion

    // region listener

    public static void setListener(PlaybackListener playbackListener) {
        listener = playbackListener;
    }

    public static void setPlaybackListener(PlaybackListener playbackListener) {
        listener = playbackListener;
    }

    // endregion

    /**
     * Plays the source from the start, ending any playback first. Without a source nothing
     * happens.
     */
    public static void play() {
        release();
        if (TextUtils.isEmpty(source)) {
            return;
        }
        final String playing = source;
        PlaybackListener l = listener;
        if (l != null) {
            l.onPlayUrlReady(playing);
            l.onUrlChanged(playing);
            l.onVoiceSelected(playing);
            l.onVoiceFileChanged(playing);
        }

        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        VoicePlayer.playing = true;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(mp -> {
            if (mp != player) {
                return;
            }
            prepared = true;
            if (pendingSeek > 0) {
                mp.seekTo(pendingSeek);
                pendingSeek = 0;
            }
            if (paused) {
                return;
            }
            startPrepared();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (mp != player) {
                return;
            }
            release();
            PlaybackListener current = listener;
            if (current != null) {
                current.onPlayEnd();
                current.onPlayComplete();
                current.onPlayFinished();
                current.onPlaybackStopped();
                current.onPlayStopped();
                current.stopPlaying();
                current.resetPlayIcon();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mp == player) {
                fail("播放失败");
            }
            return true;
        });
        try {
            mediaPlayer.setDataSource(playing);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            DebugLog.error("VoicePlayer: " + e);
            fail("播放失败");
        }
    }

    /**
     * Holds the playback where it is; resume goes on from there.
     */
    public static void pause() {
        if (!playing) {
            return;
        }
        paused = true;
        HANDLER.removeCallbacks(PROGRESS_TASK);
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public static void resume() {
        if (!playing || !paused) {
            return;
        }
        paused = false;
        if (player != null && prepared) {
            startPrepared();
        }
    }

    /**
     * Starts the prepared player and its progress reports; the listener hears of the start once a
     * playback, also when a pause during preparing held it back.
     */
    private static void startPrepared() {
        player.start();
        if (!started) {
            started = true;
            PlaybackListener current = listener;
            if (current != null) {
                current.onPrepared();
                current.onPlayStarted();
                current.onPlayerReady();
            }
        }
        HANDLER.removeCallbacks(PROGRESS_TASK);
        HANDLER.post(PROGRESS_TASK);
    }

    /**
     * Ends the playback, if any. The listener is not told.
     */
    public static void stop() {
        pendingSeek = 0;
        release();
    }

    /**
     * Moves to position milliseconds; before the player is ready the seek waits for it.
     */
    public static void seekTo(int position) {
        if (player != null && prepared) {
            player.seekTo(position);
        } else {
            pendingSeek = position;
        }
        PlaybackListener l = listener;
        if (l != null) {
            l.onSeekTo(position);
            l.onPositionChanged(position);
        }
    }

    public static boolean isPlaying() {
        return playing;
    }

    /**
     * The current playback's player, for its duration; null when nothing plays.
     */
    public static MediaPlayer getPlayer() {
        return player;
    }

    private static void fail(String message) {
        pendingSeek = 0;
        release();
        PlaybackListener current = listener;
        if (current != null) {
            current.showError(message);
            current.onPlayStop();
            current.onSelectionCleared();
        }
    }

    private static void release() {
        HANDLER.removeCallbacks(PROGRESS_TASK);
        MediaPlayer old = player;
        player = null;
        playing = false;
        prepared = false;
        paused = false;
        started = false;
        if (old != null) {
            try {
                old.stop();
            } catch (IllegalStateException ignored) {
                // never prepared
            }
            old.release();
        }
    }
}
