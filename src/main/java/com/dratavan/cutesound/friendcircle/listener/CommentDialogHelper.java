package com.dratavan.cutesound.friendcircle.listener;

import android.text.TextUtils;

import com.dratavan.cutesound.ui.widget.ShareDialog;
import com.dratavan.xchat_android_library.utils.ToastUtil;

/**
 * Default handlers of the {@link PlaybackListener} callbacks, and of the share outcome callbacks
 * of {@link ShareDialog.ShareListener}, for screens that override a callback only to keep the
 * default. A failed playback shows its message; everything else needs nothing from the screen.
 */
public final class CommentDialogHelper {

    private CommentDialogHelper() {
    }

    /**
     * Shows the player's error text; an empty one shows nothing.
     */
    public static void showError(PlaybackListener listener, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(message);
        }
    }

    public static void onPlayStarted(PlaybackListener listener) {
    }

    public static void notifyReady(PlaybackListener listener) {
    }

    public static void notifyProgress(PlaybackListener listener, long progressInSeconds) {
    }

    public static void onSeekTo(PlaybackListener listener, long progress) {
    }

    public static void onPlayUrlReady(PlaybackListener listener, String url) {
    }

    public static void notifyUrlChanged(PlaybackListener listener, String currentUrl) {
    }

    public static void onVoiceSelected(PlaybackListener listener, String url) {
    }

    public static void handleVoiceFileChanged(PlaybackListener listener, String voiceFile) {
    }

    public static void onPlayFinished(PlaybackListener listener) {
    }

    public static void onPlayStopped(PlaybackListener listener) {
    }

    public static void handleStartRecording(PlaybackListener listener) {
    }

    public static void handleStopRecording(PlaybackListener listener) {
    }

    public static void onUserSelected(PlaybackListener listener, long uid) {
    }

    public static void onShareSuccess(ShareDialog.ShareListener listener, long id) {
    }

    public static void onShareCancel(ShareDialog.ShareListener listener) {
    }

    public static void onShareError(ShareDialog.ShareListener listener) {
    }

    public static void onShareMessage(ShareDialog.ShareListener listener, String content) {
    }
}
