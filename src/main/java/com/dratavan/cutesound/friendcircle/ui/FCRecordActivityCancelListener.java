/*
 * Answers an ok/cancel dialog for FCRecordActivity: confirming calls exitWithoutConfirm on the
 * activity, and cancelling leaves the activity alone and hands this listener to
 * OkCancelListenerHelper.registerListener.
 */
package com.dratavan.cutesound.friendcircle.ui;

import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.common.widget.dialog.OkCancelListenerHelper;

final class FCRecordActivityCancelListener implements CommonDialog2.OkCancelListener {
    private final FCRecordActivity activity;

    FCRecordActivityCancelListener(FCRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.exitWithoutConfirm();
    }

    @Override
    public void onCancel() {
        OkCancelListenerHelper.registerListener(this);
    }
}
