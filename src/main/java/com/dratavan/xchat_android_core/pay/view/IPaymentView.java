package com.dratavan.xchat_android_core.pay.view;

import com.dratavan.xchat_android_core.pay.bean.alipay.AliPayResult;

/**
 * The payment screen as the charge flow reports to it.
 */
public interface IPaymentView {

    void getChargeOrOrderInfoFail(String error);

    void requestAliPaySuccess(AliPayResult payResult);
}
