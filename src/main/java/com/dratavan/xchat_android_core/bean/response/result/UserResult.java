package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;

/**
 * Reply carrying one user (/user/get, user/v2/update, /search/user).
 */
public class UserResult extends ServiceResult<UserInfo> {
}
