package com.dratavan.xchat_android_core;

import com.dratavan.xchat_android_core.bean.response.RequestError;
import com.dratavan.xchat_android_core.utils.OldHttpErrorHandleUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Observer of the old-style requests: the value, or a RequestError whose text is the server's
 * message from an HTTP error body (else the exception's own message).
 */
public abstract class OldHttpObserver<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        onFail(new RequestError(OldHttpErrorHandleUtil.handle(e)));
    }

    @Override
    public abstract void onSuccess(T t);

    public abstract void onFail(RequestError error);
}
