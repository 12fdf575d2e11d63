package com.dratavan.xchat_android_core.bank_card.model;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardListResp;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.y;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Every request reads the uid from AuthModel when the method is called, not when the stream is
 * subscribed. A stream built before a logout still carries the old uid. The long is sent as its
 * decimal string, e.g. 10086 becomes "10086".
 */
public class BankCardModel extends BaseModel implements IBankCardModel {

    private BankCardModel() {}

    public static BankCardModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and only once, through class
     * initialization rather than locking.
     */
    private static class SingletonHolder {
        private static final BankCardModel INSTANCE = new BankCardModel();
    }

    /**
     * Created per instance, but the private constructor and holder allow only one instance, so
     * this runs once.
     */
    private Api api = ApiFactory.create(Api.class);

    @Override
    public y<BankCardListResp> getBankCardList() {
        // "fastpay" is the pay channel sent by list, sms code, bind and set-default. Change it in
        // all four together, since a card bound on one channel may be looked up on another.
        return api.getBankCardList(String.valueOf(AuthModel.get().getCurrentUid()), "fastpay")
                .a(RxHelper.<BankCardListResp>handleCommon(BankCardListResp::new));
    }

    @Override
    public y<String> getBindBankCardSmsCode(String bankCardNo, String mobile) {
        return api.getBindBankCardSmsCode(String.valueOf(AuthModel.get().getCurrentUid()), bankCardNo, mobile, "fastpay")
                .a(RxHelper.<String>handleStringData());
    }

    @Override
    public y<String> bindBankCard(String bankCardNo, String mobile, String smsCode) {
        return api.bindBankCard(String.valueOf(AuthModel.get().getCurrentUid()), bankCardNo, mobile, "fastpay", smsCode)
                .a(RxHelper.<String>handleStringData());
    }

    @Override
    public y<String> unbindBankCard(String recordId, String paymentPwd) {
        // This is the only call that sends no pay channel. The payment password is passed through
        // unchanged.
        return api.unbindBankCard(String.valueOf(AuthModel.get().getCurrentUid()), recordId, paymentPwd)
                  .a(RxHelper.<String>handleStringData());
    }

    @Override
    public y<String> setDefaultBankCard(String recordId) {
        return api.setDefaultBankCard(String.valueOf(AuthModel.get().getCurrentUid()), recordId, "fastpay")
                .a(RxHelper.<String>handleStringData());
    }

    interface Api {

        @f(a = "payment/bankCardSign/list")
        y<ServiceResult<BankCardListResp>> getBankCardList(@t(a = "uid") String uid,
                                                           @t(a = "payChannel") String payChannel);

        /**
         * 获取绑定银行卡的短信验证码
         * @param bankCardNo 银行卡号
         * @param bankMobile 银行绑定的手机号
         */
        @f(a = "payment/bankCardSign/getSmsCode")
        y<ServiceResult<String>> getBindBankCardSmsCode(@t(a = "uid") String uid,
                                                        @t(a = "bankCardNo") String bankCardNo,
                                                        @t(a = "bankMobile") String bankMobile,
                                                        @t(a = "payChannel") String payChannel);

        /**
         * 绑定银行卡
         * @param bankCardNo 银行卡号
         * @param bankMobile 银行绑定的手机号
         */
        @e
        @o(a = "payment/bankCardSign/sign")
        y<ServiceResult<String>> bindBankCard(@c(a = "uid") String uid,
                                              @c(a = "bankCardNo") String bankCardNo,
                                              @c(a = "bankMobile") String bankMobile,
                                              @c(a = "payChannel") String payChannel,
                                              @c(a = "smsCode") String smsCode);

        /**
         * 解绑银行卡
         * @param recordId 签约记录id
         * @param paymentPwd 支付密码
         */
        @e
        @o(a = "payment/bankCardSign/release")
        y<ServiceResult<String>> unbindBankCard(@c(a = "uid") String uid,
                                                @c(a = "recordId") String recordId,
                                                @c(a = "paymentPwd") String paymentPwd);

        /**
         * 设置默认银行卡
         * @param recordId 签约记录id
         */
        @e
        @o(a = "payment/bankCardSign/setDefault")
        y<ServiceResult<String>> setDefaultBankCard(@c(a = "uid") String uid,
                                                    @c(a = "recordId") String recordId,
                                                    @c(a = "payChannel") String payChannel);
    }
}
