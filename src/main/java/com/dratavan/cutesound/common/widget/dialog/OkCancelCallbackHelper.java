/*
 * Abstract holder of one static method taking a CommonDialog2 ok/cancel callback.
 */
package com.dratavan.cutesound.common.widget.dialog;

public abstract class OkCancelCallbackHelper {

    public static void registerCallback(CommonDialog2.OkCancelCallback callback) {
        // 空实现，不做任何处理
    }

}
