// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), not used from the served AAR: with no
// Alipay client its payV2 opens its own pay page and waits for it, which never returns here, and
// it needs its resources. Alipay is not rebuilt: every payment ends cancelled, unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Alipay's status for a payment the user cancelled. */
    private static final String STATUS_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /** Returns at once with the keys Alipay answers with: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_CANCELLED);
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
