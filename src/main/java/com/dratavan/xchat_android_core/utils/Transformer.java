/*
 * A `SingleTransformer` that moves upstream work to the RxJava io scheduler, delivers results on
 * the Android main thread, and then passes each value through a `flatMap` function.
 */
package com.dratavan.xchat_android_core.utils;

import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public class Transformer<T> implements SingleTransformer<T, T> {


    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        // `subscribeOn` applies to the upstream wherever it is placed, while `observeOn` moves the
        // `flatMap` and everything downstream onto the main thread.
        return upstream
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<T, SingleSource<? extends T>>() {
                    @Override
                    public SingleSource<? extends T> apply(T response) throws Exception {
                        return null;
                    }
                });
    }
}
