package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import java.util.List;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

/**
 * Reply of /giftwall/get.
 */
public class GiftWallListResult extends ServiceResult<List<GiftWallInfo>> {
}
