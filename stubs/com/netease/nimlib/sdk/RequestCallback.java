// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {

    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
