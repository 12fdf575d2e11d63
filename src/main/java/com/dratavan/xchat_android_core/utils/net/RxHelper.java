package com.dratavan.xchat_android_core.utils.net;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.exception.NullDataException;
import com.dratavan.xchat_android_core.room.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.utils.OldHttpErrorHandleUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.IOException;
import java.net.SocketTimeoutException;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * The transformers the models put behind their Retrofit calls.
 * <ul>
 * <li>handleSchedulers: the request runs on io, the result arrives on the main thread.</li>
 * <li>handleBeanData: unwraps ServiceResult to its data (no thread change). A failed result
 * becomes a FailReasonException with the server's message and code; a success without data a
 * NullDataException.</li>
 * <li>handleCommon / handleStringData / handleIgnoreData: unwrap on io and deliver on the main
 * thread, network errors turned into readable messages.</li>
 * </ul>
 */
public class RxHelper {

    private static final String UNKNOWN_ERROR = "发生未知异常";
    private static final String NETWORK_ERROR = "网络异常，请检查网络后重试";
    private static final String NETWORK_TIMEOUT = "网络连接超时，请稍后重试";

    /**
     * Supplies the value handleCommon emits when a successful result carries no data.
     */
    public interface ResultCreator<T> {
        T create();
    }

    public static <T> SingleTransformer<T, T> handleSchedulers() {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Schedulers plus readable network errors; the value passes through unchanged.
     */
    public static <T> SingleTransformer<T, T> handleSchAndExce() {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(RxHelper.<T>readableErrorFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> SingleTransformer<ServiceResult<T>, T> handleBeanData() {
        return upstream -> upstream.flatMap(RxHelper.<T>beanDataFunction());
    }

    public static <T> SingleTransformer<ServiceResult<T>, T> handleCommon() {
        return upstream -> upstream
                .compose(RxHelper.<ServiceResult<T>>handleSchAndExce())
                .flatMap(RxHelper.<T>beanDataFunction());
    }

    /**
     * Like handleCommon, but a success without data emits creator.create().
     */
    public static <T> SingleTransformer<ServiceResult<T>, T> handleCommon(final ResultCreator<T> creator) {
        return upstream -> upstream
                .compose(RxHelper.<ServiceResult<T>>handleSchAndExce())
                .flatMap(result -> {
                    if (!result.isSuccess()) {
                        return Single.error(createThrowable(result));
                    }
                    T data = result.getData();
                    return Single.just(data != null ? data : creator.create());
                });
    }

    /**
     * Emits the String data of a successful result ("" when there is none).
     */
    public static <T> SingleTransformer<ServiceResult<T>, String> handleStringData() {
        return upstream -> upstream
                .compose(RxHelper.<ServiceResult<T>>handleSchAndExce())
                .flatMap(result -> {
                    if (!result.isSuccess()) {
                        return Single.error(createThrowable(result));
                    }
                    T data = result.getData();
                    return Single.just(data != null ? String.valueOf(data) : "");
                });
    }

    /**
     * Only the success of the result counts; its data is dropped and the server message (or "")
     * is emitted.
     */
    public static <T> SingleTransformer<ServiceResult<T>, String> handleIgnoreData() {
        return upstream -> upstream
                .compose(RxHelper.<ServiceResult<T>>handleSchAndExce())
                .flatMap(result -> {
                    if (!result.isSuccess()) {
                        return Single.error(createThrowable(result));
                    }
                    return Single.just(result.getMessage() != null ? result.getMessage() : "");
                });
    }

    /**
     * Parent-mode room limit: code 30000 becomes a PmRoomLimitException; any other result passes
     * on unchanged.
     */
    public static <T> SingleTransformer<ServiceResult<T>, ServiceResult<T>> handleRoomPmLimit() {
        return upstream -> upstream.flatMap(result -> {
            if (result.getCode() == PmRoomLimitException.ERROR_CODE) {
                return Single.error(new PmRoomLimitException(getValidMessage(result)));
            }
            return Single.just(result);
        });
    }

    /**
     * Unwraps like handleBeanData and delivers on the main thread.
     */
    public static <T> SingleTransformer<ServiceResult<T>, T> singleMainResult() {
        return upstream -> upstream
                .compose(RxHelper.<T>handleBeanData())
                .compose(RxHelper.<T>handleSchedulers());
    }

    /**
     * Schedulers, and when the context is a lifecycle provider (an Rx activity) the request is
     * dropped with it.
     */
    public static <T> SingleTransformer<T, T> bindContext(final Context context) {
        return upstream -> bindLifecycle(upstream.compose(RxHelper.<T>handleSchedulers()), context);
    }

    /**
     * Schedulers, and when the fragment is a lifecycle provider the request is dropped with it.
     */
    public static <T> SingleTransformer<T, T> bindFragment(final Fragment fragment) {
        return upstream -> bindLifecycle(upstream.compose(RxHelper.<T>handleSchedulers()), fragment);
    }

    /**
     * The error a failed result stands for: its message and code.
     */
    public static Throwable createThrowable(ServiceResult<?> result) {
        return new FailReasonException(getValidMessage(result), result.getCode());
    }

    /**
     * The server's message of a result, or a general text when it sent none.
     */
    public static String getValidMessage(ServiceResult<?> result) {
        if (result == null || TextUtils.isEmpty(result.getMessage())) {
            return UNKNOWN_ERROR;
        }
        return result.getMessage();
    }

    /**
     * The text a failure shows to the user: readable words for network failures, the server's
     * message for HTTP errors, else the throwable's own message.
     */
    static String getErrorMessage(Throwable throwable) {
        Throwable readable = toReadableError(throwable);
        return TextUtils.isEmpty(readable.getMessage()) ? UNKNOWN_ERROR : readable.getMessage();
    }

    /**
     * Network failures (timeouts, no connection, HTTP errors) become a Throwable carrying a
     * readable message; every other error is returned as it is.
     */
    public static Throwable toReadableError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            String message = OldHttpErrorHandleUtil.handle(throwable);
            return new Throwable(TextUtils.isEmpty(message) ? NETWORK_ERROR : message, throwable);
        }
        if (throwable instanceof SocketTimeoutException) {
            return new Throwable(NETWORK_TIMEOUT, throwable);
        }
        if (throwable instanceof IOException) {
            return new Throwable(NETWORK_ERROR, throwable);
        }
        return throwable;
    }

    private static <T> Function<Throwable, SingleSource<T>> readableErrorFunction() {
        return throwable -> Single.error(toReadableError(throwable));
    }

    static <T> Function<ServiceResult<T>, SingleSource<T>> beanDataFunction() {
        return result -> {
            if (!result.isSuccess()) {
                return Single.error(createThrowable(result));
            }
            if (result.getData() == null) {
                return Single.error(new NullDataException());
            }
            return Single.just(result.getData());
        };
    }

    @SuppressWarnings("unchecked")
    private static <T> Single<T> bindLifecycle(Single<T> single, Object owner) {
        if (owner instanceof LifecycleProvider) {
            return single.compose(((LifecycleProvider<Object>) owner).<T>bindToLifecycle());
        }
        return single;
    }
}
