// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk;

/**
 * The answer of a service call. The in-process IM answers at once; the callback runs right away
 * on the main thread, or is posted to the main Looper when set from another thread.
 */
public interface InvocationFuture<T> {

    void setCallback(RequestCallback<T> callback);
}
