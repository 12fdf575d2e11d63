package com.dratavan.xchat_android_core.pay.bean.alipay;

/**
 * The "result" part of an Alipay payment answer (JSON). Only the result status of AliPayResult
 * decides the outcome; nothing of this part is read.
 */
public class AliPayResponseResult {
}
