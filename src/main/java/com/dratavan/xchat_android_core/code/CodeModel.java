package com.dratavan.xchat_android_core.code;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Single;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * SMS verification codes. The type tells the server what the code is for (1 login/register,
 * 4 bind phone, 6 reset password, 7 verify the bound phone ...).
 */
public class CodeModel {

    private static volatile CodeModel instance;

    private final Api api;

    public static CodeModel get() {
        if (instance == null) {
            synchronized (CodeModel.class) {
                if (instance == null) {
                    instance = new CodeModel();
                }
            }
        }
        return instance;
    }

    private CodeModel() {
        api = ApiFactory.create(Api.class);
    }

    /**
     * Sends a code to the phone; the result arrives on the main thread.
     */
    public Single<String> sendCode(String phone, int type) {
        return api.sendCode(phone, String.valueOf(type), AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.<String>handleStringData());
    }

    private interface Api {

        @POST("sms/getCode")
        Single<ServiceResult<String>> sendCode(@Query("mobile") String phone,
                                               @Query("type") String type,
                                               @Query("uid") long uid,
                                               @Query("ticket") String ticket);
    }
}
