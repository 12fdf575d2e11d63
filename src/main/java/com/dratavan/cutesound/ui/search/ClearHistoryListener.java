/*
 * Relays the clear-history dialog's buttons: confirming calls SearchActivity.clearHistory, which
 * empties the chips and the stored history; cancelling clears nothing and passes this listener to
 * OkCancelCallbackHelper.registerCallback.
 */
package com.dratavan.cutesound.ui.search;

import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.common.widget.dialog.OkCancelCallbackHelper;

final class ClearHistoryListener implements CommonDialog2.OkCancelCallback {

    private final SearchActivity activity;

    ClearHistoryListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.clearHistory();
    }

    @Override
    public void onCancel() {
        OkCancelCallbackHelper.registerCallback(this);
    }
}
