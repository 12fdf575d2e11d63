package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.user.bean.UserInfo;
import java.util.List;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

/**
 * Reply carrying a list of users (user/list by uids).
 */
public class UserListResult extends ServiceResult<List<UserInfo>> {
}
