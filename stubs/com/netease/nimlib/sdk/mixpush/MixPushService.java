// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.InvocationFuture;

/**
 * Third-party (vendor) push. There is no push channel in the in-process IM: enabling succeeds
 * and changes nothing.
 */
public class MixPushService {

    MixPushService() {
    }

    public InvocationFuture<Void> enable(boolean enable) {
        return ImCore.success(null);
    }
}
