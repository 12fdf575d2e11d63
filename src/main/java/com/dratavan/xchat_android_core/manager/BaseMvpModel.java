package com.dratavan.xchat_android_core.manager;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_library.net.api.callback.RoomExitCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * A model whose calls can also hand their result to a RoomExitCallback instead of returning an
 * Rx type.
 */
public class BaseMvpModel extends BaseModel {

    /**
     * Subscribes to the request: a successful result gives onSuccess with its data, a failed one
     * onFail with the server's code and message, a transport error onFail(-1, its message).
     */
    protected <T> void execute(Observable<ServiceResult<T>> observable, final RoomExitCallback<T> callback) {
        observable.subscribe(new Observer<ServiceResult<T>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ServiceResult<T> result) {
                if (callback == null) {
                    return;
                }
                if (result != null && result.isSuccess()) {
                    callback.onSuccess(result.getData());
                } else if (result != null) {
                    callback.onFail(result.getCode(), result.getMessage());
                } else {
                    callback.onFail(-1, "");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onFail(-1, e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
