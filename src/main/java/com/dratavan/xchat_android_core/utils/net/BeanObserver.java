package com.dratavan.xchat_android_core.utils.net;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * A SingleObserver that hands a failure on as a readable message.
 */
public abstract class BeanObserver<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public abstract void onSuccess(T t);

    @Override
    public void onError(Throwable e) {
        onErrorMsg(RxHelper.getErrorMessage(e));
    }

    public abstract void onErrorMsg(String error);
}
