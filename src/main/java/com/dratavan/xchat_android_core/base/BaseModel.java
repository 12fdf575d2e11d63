package com.dratavan.xchat_android_core.base;

import android.content.Context;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.NullDataException;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.callback.RoomExitCallback;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the core models: the application context and the steps their request chains share.
 */
public class BaseModel implements IModel {

    public Context getContext() {
        return BasicConfig.INSTANCE.getAppContext();
    }

    /**
     * onErrorResumeNext step: network failures become errors with a readable message.
     */
    protected <T> Function<Throwable, SingleSource<T>> getSingleCommonExceptionFunction() {
        return throwable -> Single.error(RxHelper.toReadableError(throwable));
    }

    /**
     * The Observable twin of getSingleCommonExceptionFunction.
     */
    protected <T> Function<Throwable, ObservableSource<T>> getCommonExceptionFunction() {
        return throwable -> Observable.error(RxHelper.toReadableError(throwable));
    }

    /**
     * flatMap step that unwraps a ServiceResult: its data on success, else an error with the
     * server's message and code (a success without data is a NullDataException).
     */
    protected <T> Function<ServiceResult<T>, SingleSource<T>> getSingleFunction() {
        return result -> {
            if (!result.isSuccess()) {
                return Single.error(RxHelper.createThrowable(result));
            }
            if (result.getData() == null) {
                return Single.error(new NullDataException());
            }
            return Single.just(result.getData());
        };
    }

    /**
     * Runs the request on io and delivers the result on the main thread. The value passes through
     * unchanged, so R is the upstream type (callers write Transformer<X, X>).
     */
    public static class Transformer<T, R> implements SingleTransformer<T, R> {

        @SuppressWarnings("unchecked")
        @Override
        public SingleSource<R> apply(Single<T> upstream) {
            return (SingleSource<R>) upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Subscribes to the request: a successful result gives onSuccess with its data, a failed one
     * onFail with the server's code and message, a transport error onFail(-1, its message).
     */
    protected <T> void execute(Single<ServiceResult<T>> single, final RoomExitCallback<T> callback) {
        single.subscribe((result, e) -> {
            if (callback == null) {
                return;
            }
            if (e != null) {
                callback.onFail(-1, e.getMessage());
            } else if (result.isSuccess()) {
                callback.onSuccess(result.getData());
            } else {
                callback.onFail(result.getCode(), result.getMessage());
            }
        });
    }
}
