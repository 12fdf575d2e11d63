package com.dratavan.cutesound.avroom.gift;

import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;

/**
 * "余额不足" dialog of the gift panel: confirm opens the charge screen.
 */
final class RechargeDialogListener implements CommonDialog2.OkCancelCallback {
    private final GiftDialog dialog;

    RechargeDialogListener(GiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.goToCharge();
    }

    @Override
    public void onCancel() {
    }
}
