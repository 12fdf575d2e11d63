/*
 * Answers an ok/cancel dialog for FCPreviewActivity: confirming calls callSuperOnBackPressed on
 * the activity, and cancelling leaves the activity alone and hands this listener to
 * OkCancelListenerHelper.registerListener.
 */
package com.dratavan.cutesound.friendcircle.ui;

import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.common.widget.dialog.OkCancelListenerHelper;

final class FCPreviewActivityListener implements CommonDialog2.OkCancelListener {
    private final FCPreviewActivity activity;

    FCPreviewActivityListener(FCPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.callSuperOnBackPressed();
    }

    @Override
    public void onCancel() {
        OkCancelListenerHelper.registerListener(this);
    }
}
