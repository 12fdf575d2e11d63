// Stand-in for chinaums pay (com.chinaums.pppay.unify.UnifyPayRequest), not served: a pay
// request handed to UnifyPayPlugin.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    /** "01" WeChat, "02" Alipay. */
    public String payChannel;
    /** The order's pay data as JSON. */
    public String payData;
}
