/*
 * Shows a titled single-button dialog and routes its confirm through DelegatingConfirmCallback
 * back to invokeConfirm, which skips a null callback. showErrorDialog reuses this path with the
 * throwable's message, so the throwable itself must be non-null.
 */
package com.dratavan.cutesound.avroom;

import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;

public class ConfirmDialogHelper {

    public static void showConfirmDialog(CommonDialog2 dialog, CharSequence message, CommonDialog2.OkCancelCallback callback) {
        dialog.showTitledOkDialog(message, "确定", false, new DelegatingConfirmCallback(callback));
    }

    /**
     * Called by DelegatingConfirmCallback.onConfirm; the null check lets showConfirmDialog be used
     * without a callback.
     */
    static final void invokeConfirm(CommonDialog2.OkCancelCallback callback) {
        if (callback != null) {
            callback.onConfirm();
        }
    }

    public static void showErrorDialog(CommonDialog2 dialog, Throwable throwable, CommonDialog2.OkCancelCallback callback) {
        showConfirmDialog(dialog, throwable.getMessage(), callback);
    }
}
