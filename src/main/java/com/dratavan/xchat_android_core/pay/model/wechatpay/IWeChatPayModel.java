/*
 * Declares the call that asks the server for a WeChat payment order and returns its reply
 * unchanged.
 */
package com.dratavan.xchat_android_core.pay.model.wechatpay;

import android.app.Activity;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.PayApplyResult;

import io.reactivex.Single;

public interface IWeChatPayModel extends IModel {

    Single<ServiceResult<PayApplyResult>> requestWeChatPay(
            Activity activity, String chargeProdId);

}
