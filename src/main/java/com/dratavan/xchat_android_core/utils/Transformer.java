package com.dratavan.xchat_android_core.utils;

import io.reactivex.ac;
import io.reactivex.ad;
import io.reactivex.android.b.a_2;
import io.reactivex.b.h;
import io.reactivex.y;

/**
 * Shared transformer: apply chains the same three operators onto whatever upstream it gets,
 * keeping element type T.
 */
public class Transformer<T> implements ad<T, T> {


    @Override
    public ac<T> apply(y<T> upstream) {
        return upstream
                .b(io.reactivex.e.a_2.b())
                .a(a_2.a())
                .a(new h<T, ac<? extends T>>() {
                    @Override
                    public ac<? extends T> apply(T response) throws Exception {
                        return null;
                    }
                });
    }
}
