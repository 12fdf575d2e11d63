/*
 * Answers a second ok/cancel dialog for FCRecordActivity: confirming calls clearRecording on the
 * activity, and cancelling leaves the activity alone and hands this listener to
 * OkCancelListenerHelper.registerListener.
 */
package com.dratavan.cutesound.friendcircle.ui;

import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.common.widget.dialog.OkCancelListenerHelper;

final class FCRecordActivityStopListener implements CommonDialog2.OkCancelListener {
    private final FCRecordActivity activity;

    FCRecordActivityStopListener(FCRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.clearRecording();
    }

    @Override
    public void onCancel() {
        OkCancelListenerHelper.registerListener(this);
    }
}
