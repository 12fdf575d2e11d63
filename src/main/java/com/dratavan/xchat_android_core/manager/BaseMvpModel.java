package com.dratavan.xchat_android_core.manager;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_library.net.api.callback.RoomExitCallback;

import io.reactivex.Observable;

/**
 * A model whose calls can also hand their result to a RoomExitCallback instead of returning an
 * Rx type.
 */
public class BaseMvpModel extends BaseModel {

    /**
     * The same for a request made as an Observable: its one result, as for a Single.
     */
    protected <T> void execute(Observable<ServiceResult<T>> observable, final RoomExitCallback<T> callback) {
        execute(observable.singleOrError(), callback);
    }
}
