package com.dratavan.cutesound.friendcircle.listener;

/**
 * What the shared {@link com.dratavan.cutesound.friendcircle.helper.VoicePlayer} reports to the
 * screen that plays through it. The screens of 萌圈 follow different parts of a playback, so every
 * callback has a default and a screen overrides the ones it needs. The defaults that do
 * something live in {@link CommentDialogHelper}; the others do nothing.
 * <p>
 * Callbacks of one kind arrive together: a playback that started gives onPrepared, onPlayStarted
 * and onPlayerReady; a playback that reached its end gives onPlayEnd, onPlayComplete,
 * onPlayFinished, onPlaybackStopped, stopPlaying and resetPlayIcon; a playback that failed gives
 * showError, onPlayStop and onSelectionCleared. All run on the main thread.
 */
public interface PlaybackListener {

    // region started

    default void onPrepared() {
    }

    default void onPlayStarted() {
        CommentDialogHelper.onPlayStarted(this);
    }

    default void onPlayerReady() {
        CommentDialogHelper.notifyReady(this);
    }

    // endregion

    // region progress

    /**
     * The position in milliseconds, about ten times a second while playing.
     */
    default void onProgress(long currentPosition) {
    }

    /**
     * The same position as onProgress, in milliseconds.
     */
    default void onPlayProgress(long time) {
    }

    /**
     * The same position in whole seconds.
     */
    default void onProgressChanged(long progressInSeconds) {
        CommentDialogHelper.notifyProgress(this, progressInSeconds);
    }

    /**
     * A seek was asked for, to progress milliseconds.
     */
    default void onSeekTo(long progress) {
        CommentDialogHelper.onSeekTo(this, progress);
    }

    /**
     * The same seek as onSeekTo.
     */
    default void onPositionChanged(int position) {
    }

    // endregion

    // region source

    /**
     * The url or file about to be played.
     */
    default void onPlayUrlReady(String url) {
        CommentDialogHelper.onPlayUrlReady(this, url);
    }

    default void onUrlChanged(String currentUrl) {
        CommentDialogHelper.notifyUrlChanged(this, currentUrl);
    }

    default void onVoiceSelected(String url) {
        CommentDialogHelper.onVoiceSelected(this, url);
    }

    default void onVoiceFileChanged(String voiceFile) {
        CommentDialogHelper.handleVoiceFileChanged(this, voiceFile);
    }

    // endregion

    // region ended

    default void onPlayEnd() {
    }

    default void onPlayComplete() {
    }

    default void onPlayFinished() {
        CommentDialogHelper.onPlayFinished(this);
    }

    default void onPlaybackStopped() {
    }

    default void onPlayStopped() {
        CommentDialogHelper.onPlayStopped(this);
    }

    default void stopPlaying() {
    }

    default void resetPlayIcon() {
    }

    // endregion

    // region failed

    default void showError(String message) {
        CommentDialogHelper.showError(this, message);
    }

    default void onPlayStop() {
    }

    default void onSelectionCleared() {
    }

    // endregion

    // region recording (the player itself never records)

    default void onVolumeChanged(int volume) {
    }

    default void onStartRecording() {
        CommentDialogHelper.handleStartRecording(this);
    }

    default void onStopRecording() {
        CommentDialogHelper.handleStopRecording(this);
    }

    default void onUserSelected(long uid) {
        CommentDialogHelper.onUserSelected(this, uid);
    }

    // endregion
}
