package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.pay.bean.ChargeBean;
import java.util.List;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

/**
 * Reply of /chargeprod/list.
 */
public class ChargeListResult extends ServiceResult<List<ChargeBean>> {
}
