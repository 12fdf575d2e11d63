/*
 * Runs the UnionPay quick-pay flow against the server in three calls: apply for an order, sign and
 * pay with a bound card and a payment password, and query the charge result. The singleton also
 * keeps the current order and the selected bank card in fields with getters and setters, so
 * different callers can share them. None of the three requests reads or writes those fields;
 * callers must set them. Apply failures are turned into typed exceptions based on the server code.
 */
package com.dratavan.xchat_android_core.pay.model.unionpay;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;
import com.dratavan.xchat_android_core.bank_card.exception.NeedBindBankCardException;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.exception.NullDataException;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.PayApplyResult;
import com.dratavan.xchat_android_core.pay.bean.unionpay.UnionPayOrder;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * <p> 银联支付，缓存订单信息
 */
public class UnionPayModel extends PayModel implements IUnionPayModel {

    /** 需要先绑定银行卡 */
    public static final int CODE_NEED_BIND_BANK_CARD_FIRST = 30006;
    /** 银联支付处理中 */
    public static final int CODE_UNION_PAY_HANDLING = 30013;
    /** 银联支付失败 */
    public static final int CODE_UNION_PAY_FAILED = 30014;

    /**
     * This is a plain field on the singleton, so every caller sees whatever value was set last;
     * requestUnionPay emits an order but does not store it here.
     */
    private UnionPayOrder unionPayOrder;

    /** 选择好的要支付的银行卡 */
    private BankCardBean selectedBankInfo;

    private Api api = ApiFactory.create(Api.class);

    private UnionPayModel() {
    }

    /**
     * The holder class is initialised on the first getInstance() call, and the JVM guarantees that
     * it builds exactly one instance.
     */
    private static class SingletonHolder {
        private static final UnionPayModel INSTANCE = new UnionPayModel();
    }

    public static UnionPayModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public UnionPayOrder getUnionPayOrder() {
        return unionPayOrder;
    }

    public void setUnionPayOrder(UnionPayOrder unionPayOrder) {
        this.unionPayOrder = unionPayOrder;
    }

    public BankCardBean getSelectedBankInfo() {
        return selectedBankInfo;
    }

    public void setSelectedBankInfo(BankCardBean selectedBankInfo) {
        this.selectedBankInfo = selectedBankInfo;
    }

    // -------------------- API请求 ----------------------------

    /**
     * <p> 请求银联的信息
     *
     * @param chargeProdId 充值商品id
     */
    @Override
    public Single<UnionPayOrder> requestUnionPay(String chargeProdId) {
        // The channel is fixed to "fastpay", and the request sends no client IP or ticket, unlike
        // the Alipay and WeChat requests.
        Single<ServiceResult<PayApplyResult>> originObservable =
                api.requestUnionPayOrder(String.valueOf(AuthModel.get().getCurrentUid()), chargeProdId, "fastpay");
        // The schedulers are composed before flatMap, so the mapping below runs after whatever
        // thread switch handleSchedulers applies.
        return originObservable.compose(RxHelper.handleSchedulers())
                .flatMap((Function<ServiceResult<PayApplyResult>, SingleSource<? extends UnionPayOrder>>) result -> {
                    if (result == null) {
                        return Single.error(new Throwable());
                    } else if (result.isSuccess()) {
                        PayApplyResult wrapper = result.getData();
                        // payData is a fastjson value; it is written out as JSON text and then
                        // parsed by Gson into UnionPayOrder.
                        String payData = wrapper.getPayData().toJSONString();
                        UnionPayOrder unionPayOrder = new Gson().fromJson(payData, UnionPayOrder.class);
                        // Gson can give null for empty or "null" JSON, and that case is reported
                        // as NullDataException instead of emitting null, which RxJava forbids.
                        if (unionPayOrder == null) {
                            return Single.error(new NullDataException());
                        }
                        return Single.just(unionPayOrder);
                    } else {
                        int code = result.getCode();
                        String message = result.getMessage();
                        // Code 30006 becomes NeedBindBankCardException; any other failure code
                        // becomes FailReasonException, keeping both the server message and the
                        // code.
                        switch (code) {
                            // 需要先绑定银行卡
                            case CODE_NEED_BIND_BANK_CARD_FIRST:
                                return Single.error(new NeedBindBankCardException(message, code));
                            default:
                                return Single.error(new FailReasonException(message, code));
                        }
                    }
                });

    }

    @Override
    public Single<String> unionPay(String orderNo, String recordId, String paymentPwd) {
        Single<ServiceResult<String>> originObservable = api.unionPay(
                String.valueOf(AuthModel.get().getCurrentUid()), orderNo, "fastpay", recordId, paymentPwd);
        return originObservable.compose(RxHelper.handleStringData());
    }

    /**
     * The raw ServiceResult is returned, so the caller reads the status code and message of the
     * charge record itself.
     */
    @Override
    public Single<ServiceResult<String>> unionPayResult(String orderNo) {
        return api.unionPayResult(String.valueOf(AuthModel.get().getCurrentUid()), orderNo)
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * All calls are form-encoded, and their paths have no leading slash, so Retrofit resolves them
     * relative to the base URL path.
     */
    interface Api {
        /**
         * <p> 请求银联支付
         */
        @FormUrlEncoded
        @POST("charge/pay/apply")
        Single<ServiceResult<PayApplyResult>> requestUnionPayOrder(
                @Field("uid") String uid,
                @Field("chargeProdId") String chargeProdId,
                @Field("payChannel") String payChannel);

        /**
         * <p> 银联 支付
         */
        @FormUrlEncoded
        @POST("payment/bankCardSign/signPay")
        Single<ServiceResult<String>> unionPay(
                @Field("uid") String uid,
                @Field("orderNo") String orderNo,
                @Field("payChannel") String payChannel,
                @Field("recordId") String recordId,
                @Field("paymentPwd") String paymentPwd);

        /**
         * <p> 充值结果查询
         */
        @FormUrlEncoded
        @POST("chargeRecord/query")
        Single<ServiceResult<String>> unionPayResult(
                @Field("uid") String uid,
                @Field("orderNo") String orderNo);
    }

}
