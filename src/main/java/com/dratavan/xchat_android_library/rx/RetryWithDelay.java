/*
 * Decides, for each error from the upstream, whether to wait and resubscribe or to pass the error
 * on. Each timer tick that flatMap emits makes retryWhen resubscribe the source.
 */
package com.dratavan.xchat_android_library.rx;

import org.reactivestreams.Publisher;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * For retryWhen: resubscribes after a failure, waiting retryDelayMillis each time, at most
 * maxRetries times; the next failure is passed on.
 */
public class RetryWithDelay implements Function<Flowable<Throwable>, Publisher<?>> {

    private final int maxRetries;
    private final int retryDelayMillis;
    /**
     * The count lives on the instance, so it adds up every failure this object handles.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public Publisher<?> apply(Flowable<Throwable> errors) throws Exception {
        return errors.flatMap(new Function<Throwable, Publisher<?>>() {
            @Override
            public Publisher<?> apply(Throwable throwable) throws Exception {
                // With maxRetries 3, failures 1 to 3 each wait and then retry, and the fourth
                // failure is emitted as the error.
                if (++retryCount <= maxRetries) {
                    return Flowable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                }
                return Flowable.error(throwable);
            }
        });
    }
}
