// Stand-in for Alibaba face verification (com.alibaba.security.rp.RPSDK), not served: the service
// is not rebuilt, so every verification is refused (AUDIT_FAIL) through the callback.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {

    public enum AUDIT {
        AUDIT_PASS,
        AUDIT_FAIL,
        AUDIT_NOT,
        AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code);
    }

    /** The result arrives on the main thread, as it does after the verification screen closes. */
    public static void start(String verifyToken, Context context, final RPCompletedListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuditResult(AUDIT.AUDIT_FAIL, "face verification is not available");
            }
        });
    }
}
