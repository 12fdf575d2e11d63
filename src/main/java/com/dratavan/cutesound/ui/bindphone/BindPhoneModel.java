package com.dratavan.cutesound.ui.bindphone;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.BaseMvpModel;

import io.reactivex.y;

import retrofit2.b.f;
import retrofit2.b.t;

public class BindPhoneModel extends BaseMvpModel {
    /**
     * Created once per model instance; callers reach the endpoint only through getApi().
     */
    private BindPhoneApi api = ApiFactory.create(BindPhoneApi.class);

    public BindPhoneApi getApi() {
        return api;
    }

    public interface BindPhoneApi {
        /**
         * 用户是否绑定手机号
         */
        @f(a = "/user/isBindPhone")
        y<ServiceResult<String>> isBindPhone(@t(a = "uid") String uid
        );
    }

}
