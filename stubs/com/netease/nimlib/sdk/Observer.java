// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: the served 3.2.0 has
// Android-only native libraries and lacks names the app uses. Here one in-process IM.
package com.netease.nimlib.sdk;

import java.io.Serializable;

/**
 * Receives the events of an observe...(observer, register) call.
 */
public interface Observer<T> extends Serializable {

    void onEvent(T t);
}
