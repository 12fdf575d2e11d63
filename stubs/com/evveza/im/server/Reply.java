// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: the answer of one request
// to the in-process server, and the deliveries it caused. The server fills it while it holds its
// lock; the client answers and delivers after the lock is released.
package com.evveza.im.server;

import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;

import java.util.ArrayList;
import java.util.List;

final class Reply<T> {
    T value;
    ErrorResult error;
    final List<Runnable> pushes = new ArrayList<>();

    Reply<T> ok(T value) {
        this.value = value;
        return this;
    }

    Reply<T> fail(int code, String message) {
        this.error = new ErrorResult(code, message);
        return this;
    }

    boolean isOk() {
        return error == null;
    }

    /** Calls the callback (if any), then makes the deliveries. */
    void answer(CallBack<T, ErrorResult> callBack) {
        if (callBack != null) {
            if (error == null) {
                callBack.onSuccess(value);
            } else {
                callBack.onFail(error);
            }
        }
        deliver();
    }

    void deliver() {
        for (Runnable push : pushes) {
            push.run();
        }
    }
}
