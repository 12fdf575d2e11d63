/*
 * Runs the room screen's exit-and-finish after a confirmation; a null screen, or one already
 * finishing, is left alone.
 */
package com.dratavan.cutesound.avroom.fragment;

import com.dratavan.cutesound.avroom.activity.AVRoomActivity;

/**
 * Actions of the room screen's confirmation dialogs.
 */
final class RoomActivityHelper {

    private RoomActivityHelper() {
    }

    /**
     * 确认退出房间
     */
    static void handleConfirm(AVRoomActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.exitRoomAndFinish();
        }
    }
}
