/*
 * Wraps a raw payment result map, picking out the resultStatus, memo and result entries and
 * parsing result with fastjson into an AliPayResponseResult. The static resultStatusMap pairs each
 * status code constant with a Chinese message.
 */
package com.dratavan.xchat_android_core.pay.bean.alipay;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class AliPayResult {

	//充值成功
	public static final String ALI_PAY_SUCCESS = "9000";
	//正在处理中，充值结果未知(有可能已经成功)，请联系客服
	public static final String ALI_PAY_ONGOING = "8000";
	//充值失败
	public static final String ALI_PAY_FAIL = "4000";
	//重复请求
	public static final String ALI_PAY_REPEAT_REQUEST = "5000";
	//用户中途取消
	public static final String ALI_PAY_CANCEL = "6001";
	//网络连接出错
	public static final String ALI_PAY_NETWORK_ERROR = "6002";
	//充值结果未知(有可能已经成功)，请联系客服
	public static final String ALI_PAY_RESULT_UNKNOWN = "6004";

	/**
	 * Public, mutable and static, so every instance shares it; a code outside the seven constants
	 * looks up as null.
	 */
	public static Map<String, String> resultStatusMap = new HashMap<>();

	static {
		resultStatusMap.put(ALI_PAY_SUCCESS, "充值成功");
		resultStatusMap.put(ALI_PAY_ONGOING, "正在处理中，充值结果未知（有可能已经成功），请联系客服");
		resultStatusMap.put(ALI_PAY_FAIL, "充值失败");
		resultStatusMap.put(ALI_PAY_REPEAT_REQUEST, "重复请求");
		resultStatusMap.put(ALI_PAY_CANCEL, "充值取消");
		resultStatusMap.put(ALI_PAY_NETWORK_ERROR, "网络连接出错");
		resultStatusMap.put(ALI_PAY_RESULT_UNKNOWN, "充值结果未知（有可能已经成功），请联系客服");
	}

	private String resultStatus;
	private String memo;
	private AliPayResponseResult result;

	public AliPayResult(Map<String, String> rawResult) {
		// A null map leaves all three fields null instead of throwing.
		if (rawResult == null) {
			return;
		}

		// Keys other than the three are ignored, and a missing key leaves its field null.
		for (String key : rawResult.keySet()) {
			if (TextUtils.equals(key, "resultStatus")) {
				resultStatus = rawResult.get(key);
			} else if (TextUtils.equals(key, "result")) {
				result = JSON.parseObject(rawResult.get(key), AliPayResponseResult.class);
			} else if (TextUtils.equals(key, "memo")) {
				memo = rawResult.get(key);
			}
		}
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};" +
				"memo={" + memo + "};" +
				"result={" + result + "}";
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public AliPayResponseResult getResult() {
		return result;
	}
}
