/*
 * Builds one Retrofit service through ApiFactory when the model is created and exposes it through
 * getApi; its one call asks the server whether a user id has a phone number bound.
 */
package com.dratavan.cutesound.ui.bindphone;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.BaseMvpModel;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class BindPhoneModel extends BaseMvpModel {
    private BindPhoneApi api = ApiFactory.create(BindPhoneApi.class);

    public BindPhoneApi getApi() {
        return api;
    }

    public interface BindPhoneApi {
        /**
         * 用户是否绑定手机号
         */
        @GET("/user/isBindPhone")
        Single<ServiceResult<String>> isBindPhone(@Query("uid") String uid
        );
    }

}
