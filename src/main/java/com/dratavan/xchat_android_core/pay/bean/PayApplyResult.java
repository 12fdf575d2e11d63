/*
 * Holds the reply to a payment request: the channel and numeric route chosen, an order number, an
 * app id and a fastjson object of channel-specific pay data. Each field has a plain getter and
 * setter pair, and Serializable lets the whole result be stored or passed as one object.
 */
package com.dratavan.xchat_android_core.pay.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class PayApplyResult implements Serializable {

    private String payChannel;
    /**
     * A plain int, so matching it to a PayRoute needs getValue(), where UNIPAY gives 6.
     */
    private int payRoute;
    private String orderNo;
    /**
     * Kept as a raw JSONObject, so each channel's own keys pass through without a typed class.
     */
    private JSONObject payData;
    private String appId;

    /**
     * Concatenates every field, and a null field prints as the text null.
     */
    @Override
    public String toString() {
        return "PayApplyResult{" +
                "payChannel=" + payChannel +
                ", payRoute='" + payRoute +
                ", orderNo=" + orderNo +
                ", payData=" + payData +
                ", appId=" + appId +
                '}';
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayRoute(int payRoute) {
        this.payRoute = payRoute;
    }

    public int getPayRoute() {
        return payRoute;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setPayData(JSONObject payData) {
        this.payData = payData;
    }

    public JSONObject getPayData() {
        return payData;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
