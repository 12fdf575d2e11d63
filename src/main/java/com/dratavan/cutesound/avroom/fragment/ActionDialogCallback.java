/*
 * Adapts the ok/cancel callback of CommonDialog2 for a dynamic action dialog: confirming delegates
 * to the wrapped holder, while cancelling passes this callback to
 * OkCancelCallbackHelper.registerCallback and leaves the holder untouched.
 */
package com.dratavan.cutesound.avroom.fragment;

import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.common.widget.dialog.OkCancelCallbackHelper;

/**
 * <p> 动态的Dialog的点击操作回调 </p>
 */
final class ActionDialogCallback implements CommonDialog2.OkCancelCallback {
    private final ActionDialogHolder holder;

    ActionDialogCallback(ActionDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onConfirm() {
        holder.confirm();
    }

    //点击动态的Dialog取消
    @Override
    public void onCancel() {
        OkCancelCallbackHelper.registerCallback(this);
    }
}
