/*
 * Sends the Alipay account, holder name and SMS code to the server, together with the signed-in
 * user's uid and ticket from the auth model. The result comes back as a Single of the server's
 * string. The response wrapper passes through RxHelper.handleStringData before it reaches the
 * caller.
 */
package com.dratavan.cutesound.ui.withdraw;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.BaseMvpModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Single;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Binds the Alipay account withdrawals are paid to, checked with the SMS code sent to the bound
 * phone (PayModel.getSmsBindAli).
 */
public class BindAlipayModel extends BaseMvpModel {

    /**
     * A Retrofit proxy built once for each model instance.
     */
    private final Api api = ApiFactory.create(Api.class);

    public Single<String> bindAlipay(String alipayAccount, String alipayAccountName, String code) {
        // The uid and ticket are read at call time, so each bind carries whichever user is signed
        // in at that moment.
        return api.bindAlipay(String.valueOf(AuthModel.get().getCurrentUid()), alipayAccount, alipayAccountName,
                code, AuthModel.get().getTicket())
                .compose(RxHelper.<String>handleStringData());
    }

    /**
     * All five values go as query parameters of the POST rather than in a request body.
     */
    private interface Api {

        /**
         * 绑定支付宝账号
         */
        @POST("/withDraw/bound")
        Single<ServiceResult<String>> bindAlipay(@Query("uid") String uid,
                                                 @Query("alipayAccount") String alipayAccount,
                                                 @Query("alipayAccountName") String alipayAccountName,
                                                 @Query("code") String code,
                                                 @Query("ticket") String ticket);
    }
}
