/*
 * Abstract holder of one static method taking a CommonDialog2 ok/cancel listener.
 */
package com.dratavan.cutesound.common.widget.dialog;

public abstract class OkCancelListenerHelper {

    public static void registerListener(CommonDialog2.OkCancelListener listener) {
        // 空实现，不做任何处理
    }

}
