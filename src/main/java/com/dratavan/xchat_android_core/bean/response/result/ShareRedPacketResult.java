package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

/**
 * Reply of /usershare/save; callers read nothing from it.
 */
public class ShareRedPacketResult extends ServiceResult<Object> {
}
