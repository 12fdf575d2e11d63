/*
 * Confirm/cancel listener for a room-page dialog that holds the room activity: confirming hands
 * that activity to RoomActivityHelper.handleConfirm, while cancelling passes this same listener to
 * OkCancelListenerHelper.registerListener.
 */
package com.dratavan.cutesound.avroom.fragment;

import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.common.widget.dialog.OkCancelListenerHelper;

/**
 * 房间页对话框的确认/取消回调
 */
final class RoomMenuCallback implements CommonDialog2.OkCancelListener {
    private final AVRoomActivity activity;

    RoomMenuCallback(AVRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        RoomActivityHelper.handleConfirm(activity);
    }

    @Override
    public void onCancel() {
        OkCancelListenerHelper.registerListener(this);
    }
}
