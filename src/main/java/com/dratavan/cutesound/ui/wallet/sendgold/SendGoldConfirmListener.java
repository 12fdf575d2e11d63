package com.dratavan.cutesound.ui.wallet.sendgold;

import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;

/**
 * The confirm dialog of a gold transfer: confirming asks for the payment password, cancelling
 * only closes the dialog.
 */
class SendGoldConfirmListener extends CommonDialog2.OkCancelAdapter {

    private final SendGoldActivity activity;

    SendGoldConfirmListener(SendGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (activity.isValid()) {
            activity.showPasswordDialog();
        }
    }
}
