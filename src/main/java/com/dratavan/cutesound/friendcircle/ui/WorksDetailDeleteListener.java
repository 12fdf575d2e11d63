/*
 * Answers the delete-work dialog of WorksDetailFragment: confirming calls its loadBarrage, which
 * sends the delete request, and cancelling passes this callback to
 * OkCancelCallbackHelper.registerCallback.
 */
package com.dratavan.cutesound.friendcircle.ui;

import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.common.widget.dialog.OkCancelCallbackHelper;

final class WorksDetailDeleteListener implements CommonDialog2.OkCancelCallback {
    private final WorksDetailFragment fragment;

    WorksDetailDeleteListener(WorksDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.loadBarrage();
    }

    @Override
    public void onCancel() {
        OkCancelCallbackHelper.registerCallback(this);
    }
}
