/*
 * Answers the ok/cancel dialog for FCMainFragment: confirming runs the fragment's deleteWork2, and
 * cancelling leaves the fragment alone and passes this callback to
 * OkCancelCallbackHelper.registerCallback.
 */
package com.dratavan.cutesound.friendcircle.ui;

import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.common.widget.dialog.OkCancelCallbackHelper;

final class FCMainFragmentClickListener implements CommonDialog2.OkCancelCallback {
    private final FCMainFragment fragment;

    FCMainFragmentClickListener(FCMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.deleteWork2();
    }

    @Override
    public void onCancel() {
        OkCancelCallbackHelper.registerCallback(this);
    }
}
