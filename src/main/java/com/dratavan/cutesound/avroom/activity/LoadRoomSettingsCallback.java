/*
 * Dialog OK/cancel callback bound to one RoomSettingActivity: confirming calls the activity's
 * loadRoomSettings, while cancelling leaves the activity alone and passes this same callback
 * object to OkCancelCallbackHelper.registerCallback.
 */
package com.dratavan.cutesound.avroom.activity;

import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.common.widget.dialog.OkCancelCallbackHelper;

final class LoadRoomSettingsCallback implements CommonDialog2.OkCancelCallback {
    private final RoomSettingActivity activity;

    LoadRoomSettingsCallback(RoomSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.loadRoomSettings();
    }

    @Override
    public void onCancel() {
        OkCancelCallbackHelper.registerCallback(this);
    }
}
