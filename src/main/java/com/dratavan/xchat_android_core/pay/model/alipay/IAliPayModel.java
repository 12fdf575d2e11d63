/*
 * Declares the one Alipay charge call, taking the screen's Activity and a charge product id and
 * emitting a string map.
 */
package com.dratavan.xchat_android_core.pay.model.alipay;

import android.app.Activity;

import com.dratavan.xchat_android_core.base.IModel;

import java.util.Map;

import io.reactivex.Single;

/**
 * Charging through Alipay.
 */
public interface IAliPayModel extends IModel {

    Single<Map<String, String>> requestAliPay(Activity activity, String chargeProdId);
}
