/*
 * Bank-card signing calls for the logged-in user, made through a Retrofit Api interface that
 * ApiFactory creates. Each public method reads the current uid from AuthModel at call time and
 * turns it into a string. It adds the fixed "fastpay" channel where the endpoint takes one. It
 * then composes an RxHelper transformer that turns the ServiceResult Single into a Single of the
 * bare type. The class is a lazily built singleton reached through getInstance.
 */
package com.dratavan.xchat_android_core.bank_card.model;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardListResp;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class BankCardModel extends BaseModel implements IBankCardModel {

    /**
     * Private so that the holder's instance is the only one; callers go through getInstance.
     */
    private BankCardModel() {}

    public static BankCardModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * JVM class-loading rules initialize this holder, and so build INSTANCE, only on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static final BankCardModel INSTANCE = new BankCardModel();
    }

    /**
     * Built when INSTANCE is constructed, so one Api proxy serves every request.
     */
    private Api api = ApiFactory.create(Api.class);

    @Override
    public Single<BankCardListResp> getBankCardList() {
        // The uid is read for each request, so a request made after an account change carries the
        // new uid; "fastpay" goes as payChannel here and in every endpoint except unbind.
        return api.getBankCardList(String.valueOf(AuthModel.get().getCurrentUid()), "fastpay")
                .compose(RxHelper.<BankCardListResp>handleCommon(BankCardListResp::new));
    }

    @Override
    public Single<String> getBindBankCardSmsCode(String bankCardNo, String mobile) {
        return api.getBindBankCardSmsCode(String.valueOf(AuthModel.get().getCurrentUid()), bankCardNo, mobile, "fastpay")
                .compose(RxHelper.<String>handleStringData());
    }

    @Override
    public Single<String> bindBankCard(String bankCardNo, String mobile, String smsCode) {
        return api.bindBankCard(String.valueOf(AuthModel.get().getCurrentUid()), bankCardNo, mobile, "fastpay", smsCode)
                .compose(RxHelper.<String>handleStringData());
    }

    @Override
    public Single<String> unbindBankCard(String recordId, String paymentPwd) {
        // Unbind sends no payChannel, matching its Api declaration; the payment password travels
        // as a form field.
        return api.unbindBankCard(String.valueOf(AuthModel.get().getCurrentUid()), recordId, paymentPwd)
                  .compose(RxHelper.<String>handleStringData());
    }

    @Override
    public Single<String> setDefaultBankCard(String recordId) {
        return api.setDefaultBankCard(String.valueOf(AuthModel.get().getCurrentUid()), recordId, "fastpay")
                .compose(RxHelper.<String>handleStringData());
    }

    /**
     * Paths are relative to the base URL ApiFactory configures; list and getSmsCode are GET
     * queries, while sign, release and setDefault are form-encoded POSTs.
     */
    interface Api {

        @GET("payment/bankCardSign/list")
        Single<ServiceResult<BankCardListResp>> getBankCardList(@Query("uid") String uid,
                                                           @Query("payChannel") String payChannel);

        /**
         * 获取绑定银行卡的短信验证码
         * @param bankCardNo 银行卡号
         * @param bankMobile 银行绑定的手机号
         */
        @GET("payment/bankCardSign/getSmsCode")
        Single<ServiceResult<String>> getBindBankCardSmsCode(@Query("uid") String uid,
                                                        @Query("bankCardNo") String bankCardNo,
                                                        @Query("bankMobile") String bankMobile,
                                                        @Query("payChannel") String payChannel);

        /**
         * 绑定银行卡
         * @param bankCardNo 银行卡号
         * @param bankMobile 银行绑定的手机号
         */
        @FormUrlEncoded
        @POST("payment/bankCardSign/sign")
        Single<ServiceResult<String>> bindBankCard(@Field("uid") String uid,
                                              @Field("bankCardNo") String bankCardNo,
                                              @Field("bankMobile") String bankMobile,
                                              @Field("payChannel") String payChannel,
                                              @Field("smsCode") String smsCode);

        /**
         * 解绑银行卡
         * @param recordId 签约记录id
         * @param paymentPwd 支付密码
         */
        @FormUrlEncoded
        @POST("payment/bankCardSign/release")
        Single<ServiceResult<String>> unbindBankCard(@Field("uid") String uid,
                                                @Field("recordId") String recordId,
                                                @Field("paymentPwd") String paymentPwd);

        /**
         * 设置默认银行卡
         * @param recordId 签约记录id
         */
        @FormUrlEncoded
        @POST("payment/bankCardSign/setDefault")
        Single<ServiceResult<String>> setDefaultBankCard(@Field("uid") String uid,
                                                    @Field("recordId") String recordId,
                                                    @Field("payChannel") String payChannel);
    }
}
