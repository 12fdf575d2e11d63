// Stand-in for chinaums pay (com.chinaums.pppay.unify.UnifyPayPlugin), not served: the payment
// service is not rebuilt. A request opens no pay client and pays nothing, so the order stays
// unpaid.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

public class UnifyPayPlugin {
    private static final String TAG = "UnifyPayPlugin";
    private static UnifyPayPlugin instance;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        Log.i(TAG, "sendPayRequest: no pay client, channel " + (request == null ? null : request.payChannel) + " left unpaid");
    }
}
