// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: the result callback of
// every request. Exactly one of the two methods is called once per request.
package com.evveza.im.business;

public interface CallBack<T, E> {

    void onSuccess(T param);

    void onFail(E error);
}
