package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.user.bean.FansListInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;

/**
 * Reply of the fans list.
 */
public class FansListResult extends ServiceResult<FansListInfo> {
}
