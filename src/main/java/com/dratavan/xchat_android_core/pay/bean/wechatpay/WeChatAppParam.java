/*
 * Holds the fields for a WeChat app payment call, and Lombok's @Data generates the accessors,
 * equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.pay.bean.wechatpay;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class WeChatAppParam {
	/**
	 * Both fastjson and Gson annotations map the lowercase wire names such as appid and prepayid,
	 * so either library reads the same JSON.
	 */
	@JSONField(name = "appid")
    @SerializedName("appid")
    private String appId;
	@JSONField(name = "partnerid")
    @SerializedName("partnerid")
    private String partnerId;
	@JSONField(name = "prepayid")
    @SerializedName("prepayid")
    private String prepayId;
	@JSONField(name = "package")
    @SerializedName("package")
    private String packageValue;
	@JSONField(name = "noncestr")
    @SerializedName("noncestr")
    private String nonceStr;
	/**
	 * Unannotated fields use their Java names as JSON keys in both libraries.
	 */
	private String timestamp;
	private String sign;
	private String channel;
	private int programType;
	private String originalId;
	private String chargePage;

}
