/*
 * Wraps a caller's OkCancelCallback for ConfirmDialogHelper. Confirm is forwarded through
 * ConfirmDialogHelper.invokeConfirm, so a null wrapped callback is skipped. Cancel registers the
 * wrapper itself with OkCancelCallbackHelper and never reaches the wrapped callback.
 */
package com.dratavan.cutesound.avroom;

import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.common.widget.dialog.OkCancelCallbackHelper;

final class DelegatingConfirmCallback implements CommonDialog2.OkCancelCallback {

    private final CommonDialog2.OkCancelCallback callback;

    DelegatingConfirmCallback(CommonDialog2.OkCancelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        ConfirmDialogHelper.invokeConfirm(callback);
    }

    @Override
    public void onCancel() {
        OkCancelCallbackHelper.registerCallback(this);
    }
}
