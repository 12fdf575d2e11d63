package com.dratavan.xchat_android_core.utils.net;

import io.reactivex.functions.BiConsumer;

/**
 * A BiConsumer for subscribe(...) whose callers get the value or a readable error text in one
 * call: accept(value, null) on success, accept(null, message) on failure.
 */
public class DontWarnObserver<T> implements BiConsumer<T, Throwable> {

    @Override
    public final void accept(T t, Throwable throwable) {
        acceptThrowable(t, throwable);
    }

    /**
     * The raw pair; by default passes the error on as its readable text.
     */
    public void acceptThrowable(T t, Throwable throwable) {
        accept(t, throwable == null ? null : RxHelper.getErrorMessage(throwable));
    }

    public void accept(T t, String error) {
    }
}
