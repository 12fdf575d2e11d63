/*
 * Reports whether the cached logged-in user is a super admin, and returns false when no user info
 * is cached.
 */
package com.dratavan.xchat_android_core.utils;

import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class SuperAdminUtil {
    public static boolean isSuperAdmin() {
        UserInfo mCurrentUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (mCurrentUserInfo != null){
          return mCurrentUserInfo.isSuperAdmin();

        }
        return false  ;
    }
}
