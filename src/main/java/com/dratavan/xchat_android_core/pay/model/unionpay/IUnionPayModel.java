/*
 * Declares the bound-card charge steps in the order their data requires: create an order for a
 * product, pay it by order number with a recordId and the payment password, then ask for its
 * result.
 */
package com.dratavan.xchat_android_core.pay.model.unionpay;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.unionpay.UnionPayOrder;

import io.reactivex.Single;

/**
 * Charging with a bound bank card (fastpay).
 */
public interface IUnionPayModel {

    Single<UnionPayOrder> requestUnionPay(String chargeProdId);

    Single<String> unionPay(String orderNo, String recordId, String paymentPwd);

    Single<ServiceResult<String>> unionPayResult(String orderNo);
}
