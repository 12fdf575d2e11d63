/*
 * Dialog OK/cancel callback bound to one RoomSettingActivity: confirming calls the activity's
 * reloadRoomInfo, while cancelling leaves the activity alone and passes this same callback object
 * to OkCancelCallbackHelper.registerCallback.
 */
package com.dratavan.cutesound.avroom.activity;

import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.common.widget.dialog.OkCancelCallbackHelper;

final class ReloadRoomInfoCallback implements CommonDialog2.OkCancelCallback {
    private final RoomSettingActivity activity;

    ReloadRoomInfoCallback(RoomSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.reloadRoomInfo();
    }

    @Override
    public void onCancel() {
        OkCancelCallbackHelper.registerCallback(this);
    }
}
